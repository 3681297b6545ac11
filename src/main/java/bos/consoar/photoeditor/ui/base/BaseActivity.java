/*
 * Base for activities that share a toolbar. onCreate inflates the subclass layout from getLayoutId
 * and finds the view with id toolbar in it. It then installs that view as the support action bar
 * and sets its title from getTitleResId and a launcher icon. Subclasses may use
 * getSupportActionBar only after super.onCreate, once the toolbar is installed.
 */
package bos.consoar.photoeditor.ui.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import bos.consoar.photoeditor.soft.R;

/**
 * 所有活动类的基础类，Toolbar加载、初始化
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;

    /**
     * 创建活动类时需要的操作
     * @param savedInstanceState 数据包
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before findToolbar. The layout must contain R.id.toolbar, or toolbar stays null
        // and setupToolbar throws on setNavigationIcon.
        setContentView(getLayoutId());

        findToolbar();
        setupToolbar();
    }

    private void findToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    private void setupToolbar() {
        // 将Toolbar加入到活动Activity中
        setSupportActionBar(this.toolbar);
        // 设置Toolbar的标题
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(getTitleResId());
        }
        //设置Toolbar显示的图标
        this.toolbar.setNavigationIcon(R.mipmap.ic_launcher);
    }

    /**
     * 获取当前Activity对应的活动布局ID
     * @return 活动布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 获取当前Activity在Toolbar上的标题
     * @return Toolbar标题
     */
    protected abstract int getTitleResId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
