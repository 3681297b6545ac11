package bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes;

import android.graphics.Canvas;

/**
 * 形状抽象类
 */
public abstract class Shape {
    /**
     * 绘制形状
     *
     * @param canvas 画布
     */
    public abstract void draw(Canvas canvas, float rate);

    /**
     * 设置终点
     *
     * @param x      x坐标
     * @param y      y坐标
     */
    public abstract void setEnd(float x, float y);
}
