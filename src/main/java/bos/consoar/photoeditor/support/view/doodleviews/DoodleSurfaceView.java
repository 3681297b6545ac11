/*
 * Keeps an ordered list of shapes, a count of those in force, and a committed bitmap that is a
 * copy of the loaded picture with those shapes drawn on it. Adding or redoing a shape draws it
 * onto committed, while undo renders the picture again from the loaded one; a crop is a CropRegion
 * shape that swaps committed for a smaller bitmap. Touches are mapped through the inverse of the
 * screen matrix before any shape sees them, and a shape in progress shows on a scratch copy until
 * the finger lifts. The activity must be set before any shape is added, since adding, undo and
 * redo clear its savedPath.
 */
package bos.consoar.photoeditor.support.view.doodleviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bos.consoar.photoeditor.support.util.ImageUtils;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.SVEditText;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.ArrowShape;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.BitmapShape;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.BlurShape;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.CircleOutline;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.CropRegion;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.Dot;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.FilledCircle;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.FilledRect;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.LineShape;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.PenStroke;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.Shape;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.StrokedRect;
import bos.consoar.photoeditor.support.view.doodleviews.doodle.shapes.TextShape;
import bos.consoar.photoeditor.ui.DoodleImageActivity;

/**
 * The editor's canvas. It shows the picture fitted to the view, zoomed and panned by two fingers,
 * and draws shapes over it by touch. Shapes are kept in the coordinates of the loaded picture
 * (display size), so the same list draws the full-size image at the matching rate.
 */
public class DoodleSurfaceView extends SurfaceView {

    /**
     * Path is the free pen and the default of startShape; Font opens the text field instead of
     * starting a shape.
     */
    public enum PaintType {
        Path, Line, Rect, Circle, FilledRect, FilledCircle, Mosaic, Blur, Font, Arrow
    }

    /**
     * Entries from shapeCount on are undone and can be redone; adding a shape drops them.
     */
    private final List<Shape> shapes = new ArrayList<Shape>();
    /**
     * The treated picture of each mosaic or blur shape, kept for undone shapes too so that redo
     * and full-size renders can use it; its bitmap is recycled when the shape is forgotten.
     */
    private final Map<Shape, Effect> effects = new HashMap<Shape, Effect>();
    private final Matrix matrix = new Matrix();
    /**
     * Filtering smooths the picture when the screen matrix scales it.
     */
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** How many shapes of the list are in force; the ones after them can be redone. */
    private int shapeCount;
    /**
     * The loaded display-size picture; nothing draws on it, and every full render starts from a
     * copy of it.
     */
    private Bitmap bitmap;
    /** The picture with the shapes in force, at display size. */
    private Bitmap committed;
    /**
     * Reused between frames while a shape is in progress; replaced when committed changes size, as
     * after a crop.
     */
    private Bitmap scratch;
    /**
     * The shape under the finger; null when there is none, as with the text tool.
     */
    private Shape current;
    /**
     * Whether any move reached the shape since touch-down; a tap leaves it false.
     */
    private boolean moved;
    /**
     * The touch-down point in picture coordinates, where a pen tap's dot goes.
     */
    private float startX;
    private float startY;
    /**
     * The picture point of the open text field, used when its text becomes a shape.
     */
    private float textX;
    private float textY;
    /**
     * Set when a second finger lands and cleared on the next touch-down, so the finger left behind
     * after a pinch neither draws nor pans.
     */
    private boolean pinching;
    /**
     * Distance between the fingers at the previous two-finger event; 0 before the first one.
     */
    private float pinchDistance;
    /**
     * Screen position of the previous event; during a pinch, the fingers' midpoint.
     */
    private float lastX;
    private float lastY;
    /**
     * Kept between 1 and maxZoom; maxZoom stays 1, and zooming stays off, until setMaxZoom raises
     * it.
     */
    private float zoom = 1;
    private float maxZoom = 1;
    /**
     * Screen pixels added to the centring offset.
     */
    private float panX;
    private float panY;
    /**
     * When off, touches draw nothing and one finger pans.
     */
    private boolean editMode = true;
    private PaintType type = PaintType.Path;
    private int color = Color.BLACK;
    private int size = 4;
    private int mosaicSize = 12;
    private int blurRange = 8;
    private int fontSize = 40;
    /**
     * The file that getOriginalBitmap decodes again at full size.
     */
    private String imagePath;
    private DoodleImageActivity activity;

    public DoodleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Everything is drawn in onDraw, over the hole the surface leaves in the window.
        setWillNotDraw(false);
    }

    public void setDoodleImageActivity(DoodleImageActivity activity) {
        this.activity = activity;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // render applies the shapes in force, and there are none on a first load, so committed
        // starts as a plain mutable copy.
        committed = render(bitmap, 1);
        invalidate();
    }

    public void setEditModeEnabled(boolean enabled) {
        // Text still being typed becomes a shape before the mode changes; setType does the same.
        commitText();
        editMode = enabled;
    }

    public void setType(PaintType type) {
        commitText();
        this.type = type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public int getMosaicSize() {
        return mosaicSize;
    }

    public void setMosaicSize(int mosaicSize) {
        this.mosaicSize = mosaicSize;
    }

    public int getBlurRange() {
        return blurRange;
    }

    public void setBlurRange(int blurRange) {
        this.blurRange = blurRange;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean hasChanges() {
        // Counts only the shapes in force: after every shape has been undone there are no changes.
        return shapeCount > 0;
    }

    public boolean undo() {
        if (shapeCount == 0) {
            return false;
        }
        // Pixels cannot be taken back, so the picture is rendered again from the loaded one with
        // one shape fewer; the undone shape keeps its effect for redo.
        shapeCount--;
        activity.savedPath = null;
        replaceCommitted(render(bitmap, 1));
        return true;
    }

    public boolean redo() {
        if (shapeCount == shapes.size()) {
            return false;
        }
        // Redo only draws the next shape onto committed; for a crop, apply recycles the old
        // committed and returns the smaller picture.
        committed = apply(committed, shapes.get(shapeCount++), 1);
        activity.savedPath = null;
        invalidate();
        return true;
    }

    /**
     * From now on the picture is the part after of the picture whose bounds were before.
     */
    public void crop(Rect before, Rect after) {
        // Open text is committed first, so it lands in the picture as it stood before the crop.
        commitText();
        addShape(new CropRegion(before, after));
        // The picture changes size, so the old zoom and pan no longer fit it.
        zoom = 1;
        panX = 0;
        panY = 0;
    }

    /**
     * A copy of the picture with its shapes at display size, without zoom.
     */
    public Bitmap getDisplayBitmapWithOutRender() {
        // A mutable copy: the caller may draw on it or recycle it while the view keeps its own.
        return committed == null ? null : committed.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * A new bitmap of the image at its own full size, upright, with every shape drawn at the
     * matching rate. The caller recycles it.
     */
    public Bitmap getOriginalBitmap() {
        if (bitmap == null) {
            return null;
        }
        // The full-size decode is upright, like the display picture; it is null without an image
        // path or a readable file.
        Bitmap original = ImageUtils.decodeRotatedBitmap(imagePath);
        if (original == null) {
            // Without the file, the display-size result is returned instead.
            return render(bitmap, 1);
        }
        // The rate is the ratio of the widths: a 4000-pixel original over a 1000-pixel display
        // picture draws every shape 4 times as large.
        Bitmap result = render(original, original.getWidth() / (float) bitmap.getWidth());
        // render worked on a copy, so the decoded original can be recycled.
        original.recycle();
        return result;
    }

    public void release() {
        // Frees the effects, the shapes and both working bitmaps, but never recycles the loaded
        // bitmap; with committed null, drawing and touch handling stop.
        for (Effect effect : effects.values()) {
            effect.display.recycle();
        }
        effects.clear();
        shapes.clear();
        shapeCount = 0;
        replaceCommitted(null);
        if (scratch != null) {
            scratch.recycle();
            scratch = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dark grey fills the view around the picture.
        canvas.drawColor(Color.DKGRAY);
        if (committed == null) {
            return;
        }
        Bitmap shown = committed;
        if (current != null) {
            // A new scratch bitmap is made only when none exists or committed changed size, e.g.
            // after a crop.
            if (scratch == null || scratch.getWidth() != committed.getWidth() || scratch.getHeight() != committed.getHeight()) {
                scratch = Bitmap.createBitmap(committed.getWidth(), committed.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas scratchCanvas = new Canvas(scratch);
            // The shape in progress is drawn on a copy, so committed stays as it was until the
            // finger lifts or the shape is dropped.
            scratchCanvas.drawBitmap(committed, 0, 0, null);
            current.draw(scratchCanvas, 1);
            shown = scratch;
        }
        canvas.drawBitmap(shown, screenMatrix(), bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (committed == null) {
            return false;
        }
        int action = event.getActionMasked();
        // Any touch with two or more fingers is a zoom or a pan, never drawing.
        if (event.getPointerCount() > 1) {
            pinch(event, action);
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float[] point = {x, y};
        Matrix inverse = new Matrix();
        screenMatrix().invert(inverse);
        // Screen to picture: at fit 0.5, zoom 1 and offset (0, 200), a touch at (100, 300) maps to
        // (200, 200).
        inverse.mapPoints(point);
        if (action == MotionEvent.ACTION_DOWN) {
            pinching = false;
            moved = false;
            startX = point[0];
            startY = point[1];
            if (editMode) {
                // startShape returns null for the text tool, which leaves no shape in progress.
                current = startShape(point[0], point[1], x, y);
            }
        } else if (action == MotionEvent.ACTION_MOVE && !pinching) {
            if (current != null) {
                current.setEnd(point[0], point[1]);
                moved = true;
            } else if (!editMode) {
                panX += x - lastX;
                panY += y - lastY;
            }
        } else if (action == MotionEvent.ACTION_UP && current != null) {
            // An up without a shape in progress, such as after a text tap, only updates the last
            // position.
            finishShape();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture leaves no shape and frees its effect.
            dropCurrent();
        }
        // Kept in screen coordinates for the pan deltas.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    private void pinch(MotionEvent event, int action) {
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        float midX = (event.getX(0) + event.getX(1)) / 2;
        float midY = (event.getY(0) + event.getY(1)) / 2;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // A second finger ends the shape in progress: the gesture is a zoom or a pan.
            dropCurrent();
            pinching = true;
        } else if (action == MotionEvent.ACTION_MOVE && pinchDistance > 0) {
            // The ratio of finger distances scales the zoom, clamped to the range 1 to maxZoom.
            float newZoom = Math.max(1, Math.min(maxZoom, zoom * distance / pinchDistance));
            float oldScale = fitScale() * zoom;
            float newScale = fitScale() * newZoom;
            // The picture point under the fingers' old midpoint moves to their new midpoint.
            float pictureX = (lastX - offset(getWidth(), committed.getWidth(), oldScale, panX)) / oldScale;
            float pictureY = (lastY - offset(getHeight(), committed.getHeight(), oldScale, panY)) / oldScale;
            // Example: a view 1000 wide and a picture 500 wide (fit 2), zoom going from 1 to 2,
            // pan 0 and midpoint 200 throughout. The picture x is 100, and panX becomes 200 - 400
            // + 500 = 300, which puts x 100 back at 200. With an unchanged distance only the
            // midpoint moves, which pans the picture.
            panX = midX - pictureX * newScale - (getWidth() - committed.getWidth() * newScale) / 2;
            panY = midY - pictureY * newScale - (getHeight() - committed.getHeight() * newScale) / 2;
            zoom = newZoom;
        }
        // Saved on every two-finger event, including the one that adds a finger, so the first move
        // compares with the spread at that moment.
        pinchDistance = distance;
        lastX = midX;
        lastY = midY;
        invalidate();
    }

    private Shape startShape(float x, float y, float screenX, float screenY) {
        switch (type) {
            case Line:
                return new LineShape(x, y, size, color);
            case Rect:
                return new StrokedRect(x, y, size, color);
            case Circle:
                return new CircleOutline(x, y, size, color);
            case FilledRect:
                return new FilledRect(x, y, size, color);
            case FilledCircle:
                return new FilledCircle(x, y, size, color);
            case Arrow:
                return new ArrowShape(x, y, size, color);
            case Mosaic: {
                BitmapShape mosaic = new BitmapShape(x, y, size, color);
                // The effect is built from committed as it stands when the stroke starts, at
                // display size. It is stored per shape so that apply can rebuild it for other
                // sizes.
                Effect effect = new Effect(false, mosaicSize, committed);
                mosaic.setBitmap(effect.display);
                effects.put(mosaic, effect);
                return mosaic;
            }
            case Blur: {
                BlurShape blur = new BlurShape(x, y, size, color);
                Effect effect = new Effect(true, blurRange, committed);
                blur.setBitmap(effect.display);
                effects.put(blur, effect);
                return blur;
            }
            case Font:
                // The text tool only places the text field; the shape comes later from commitText.
                placeText(x, y, screenX, screenY);
                return null;
            default:
                // PaintType.Path, and any type not listed, draws with the pen.
                return new PenStroke(x, y, size, color);
        }
    }

    private void finishShape() {
        if (type == PaintType.Path && !moved) {
            // A tap of the pen leaves a dot.
            current = new Dot(startX, startY, size, color);
        }
        // Other shapes count only when the finger moved; a tap with them is dropped, and a mosaic
        // or blur tap frees its effect.
        if (moved || type == PaintType.Path) {
            addShape(current);
            current = null;
        } else {
            dropCurrent();
        }
    }

    private void dropCurrent() {
        forget(current);
        current = null;
    }

    /** Lets go of the treated picture a mosaic or blur shape copies from. */
    private void forget(Shape shape) {
        // Nothing happens for null or for a shape without an effect.
        Effect effect = effects.remove(shape);
        if (effect != null) {
            effect.display.recycle();
        }
    }

    private void addShape(Shape shape) {
        // Adding cuts off the redo branch: with 5 shapes and 3 in force, shapes 4 and 5 are
        // dropped with their effects, and the new shape becomes number 4.
        for (Shape undone : shapes.subList(shapeCount, shapes.size())) {
            forget(undone);
        }
        shapes.subList(shapeCount, shapes.size()).clear();
        shapes.add(shape);
        shapeCount++;
        // What was saved no longer shows the picture.
        activity.savedPath = null;
        // Only the new shape is drawn; a crop replaces committed with the smaller picture.
        committed = apply(committed, shape, 1);
        invalidate();
    }

    /**
     * The text tool: the activity's text field is put at the tapped point, and what was typed
     * before becomes a text shape.
     */
    private void placeText(float x, float y, float screenX, float screenY) {
        // Text still open elsewhere is committed before the field moves.
        commitText();
        SVEditText editor = activity.textEditor;
        textX = x;
        textY = y;
        editor.setTextColor(color);
        // Shown at the size fontSize picture pixels have on screen now: 40 at fit 0.5 and zoom 2
        // is 40 pixels.
        editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * fitScale() * zoom);
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        getLocationInWindow(viewLocation);
        ((View) editor.getParent()).getLocationInWindow(parentLocation);
        // The tap is relative to this view; adding the gap between this view and the field's
        // parent in the window turns it into the parent's coordinates.
        editor.setX(viewLocation[0] - parentLocation[0] + screenX);
        // Raised by half the text size so the line sits around the tapped point.
        editor.setY(viewLocation[1] - parentLocation[1] + screenY - editor.getTextSize() / 2);
        editor.setVisibility(View.VISIBLE);
        editor.requestFocus();
        InputMethodManager input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is asked for so that typing can start at once.
        input.showSoftInput(editor, 0);
    }

    /** What the text field holds becomes a text shape, and the field hides. */
    public void commitText() {
        // Returns without the activity or its field, or while the field is hidden, so callers may
        // call this at any time.
        if (activity == null || activity.textEditor == null || activity.textEditor.getVisibility() != View.VISIBLE) {
            return;
        }
        SVEditText editor = activity.textEditor;
        String text = editor.getText().toString();
        // The field is emptied and hidden first, so a second call finds nothing to commit.
        editor.setText("");
        editor.setVisibility(View.GONE);
        // Empty text only closes the field.
        if (text.length() > 0) {
            // The position comes from the placement and the colour from the field; fontSize is
            // read now, so a change made while typing applies.
            TextShape shape = new TextShape(textX, textY, fontSize, editor.getCurrentTextColor());
            shape.setText(text);
            addShape(shape);
        }
    }

    private float fitScale() {
        // Example: a 1080×1500 view and a 1000×1500 picture give min(1.08, 1.0) = 1.0.
        return Math.min(getWidth() / (float) committed.getWidth(), getHeight() / (float) committed.getHeight());
    }

    private static float offset(int viewSize, int pictureSize, float scale, float pan) {
        // Centres the scaled picture, then adds the pan: view 1000, picture 500 at scale 1 and pan
        // 30 give 280.
        return (viewSize - pictureSize * scale) / 2 + pan;
    }

    private Matrix screenMatrix() {
        float scale = fitScale() * zoom;
        matrix.setScale(scale, scale);
        matrix.postTranslate(offset(getWidth(), committed.getWidth(), scale, panX),
                offset(getHeight(), committed.getHeight(), scale, panY));
        return matrix;
    }

    private void replaceCommitted(Bitmap picture) {
        if (committed != null) {
            // The previous picture is recycled, so nothing may keep a reference to it.
            committed.recycle();
        }
        committed = picture;
        invalidate();
    }

    /**
     * The base picture with the shapes in force drawn at rate; a new bitmap.
     */
    private Bitmap render(Bitmap base, float rate) {
        if (base == null) {
            return null;
        }
        // Rendered on a copy, so the base stays as it was.
        Bitmap picture = base.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < shapeCount; i++) {
            // After a crop, apply returns a new bitmap, so picture is reassigned each time.
            picture = apply(picture, shapes.get(i), rate);
        }
        return picture;
    }

    /**
     * Draws one shape on the picture at rate; a crop gives a new bitmap in place of the picture.
     */
    private Bitmap apply(Bitmap picture, Shape shape, float rate) {
        if (shape instanceof CropRegion) {
            Rect before = ((CropRegion) shape).getSrcRect();
            Rect after = ((CropRegion) shape).getDstRect();
            // Maps crop coordinates given for the picture bounds before onto this picture by the
            // ratio of the widths. With before 1000 wide and the picture 4000 wide the factor is
            // 4, so after 100 to 600 becomes 400 to 2400. The height uses the same factor.
            float factor = picture.getWidth() / (float) before.width();
            Rect part = new Rect(Math.round(after.left * factor), Math.round(after.top * factor),
                    Math.round(after.right * factor), Math.round(after.bottom * factor));
            // Clamped to the picture; when nothing overlaps, the crop leaves the picture as it is.
            if (!part.intersect(0, 0, picture.getWidth(), picture.getHeight())) {
                return picture;
            }
            Bitmap cropped = Bitmap.createBitmap(part.width(), part.height(), Bitmap.Config.ARGB_8888);
            new Canvas(cropped).drawBitmap(picture, part, new Rect(0, 0, part.width(), part.height()), null);
            // The old picture is recycled; callers take the returned one in its place.
            picture.recycle();
            return cropped;
        }
        Effect effect = effects.get(shape);
        // At rate 1 the display-size effect fits as it is.
        if (effect == null || rate == 1) {
            shape.draw(new Canvas(picture), rate);
            return picture;
        }
        // Mosaic and blur copy from a treated picture of the size they draw at.
        Effect scaled = new Effect(effect.blur, Math.round(effect.amount * rate), picture);
        // The amount grows with the rate: a mosaic of 12 at rate 4 uses 48-pixel blocks. The
        // scaled effect is swapped in for this draw only; then the display effect is put back and
        // the scaled one is freed.
        setEffectBitmap(shape, scaled.display);
        shape.draw(new Canvas(picture), rate);
        setEffectBitmap(shape, effect.display);
        scaled.display.recycle();
        return picture;
    }

    private static void setEffectBitmap(Shape shape, Bitmap effectBitmap) {
        // Only mosaic and blur shapes have effects, so any shape here that is no BitmapShape is a
        // BlurShape.
        if (shape instanceof BitmapShape) {
            ((BitmapShape) shape).setBitmap(effectBitmap);
        } else {
            ((BlurShape) shape).setBitmap(effectBitmap);
        }
    }

    /**
     * The whole picture pixelated in blocks of amount pixels, or blurred over amount pixels.
     */
    private static final class Effect {
        final boolean blur;
        final int amount;
        final Bitmap display;

        Effect(boolean blur, int amount, Bitmap picture) {
            this.blur = blur;
            // At least 1, because pixelate divides the sides by it and a rounded amount of 0 would
            // divide by zero.
            this.amount = Math.max(1, amount);
            // The treated picture has the full size of the picture it came from.
            display = blur ? blur(picture, this.amount) : pixelate(picture, this.amount);
        }

        private static Bitmap pixelate(Bitmap picture, int block) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            // Shrunk without filtering and then enlarged again, so each block repeats one pixel:
            // 1000×800 at block 12 goes to 83×66 and back. Neither side drops below 1 pixel.
            Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, width / block), Math.max(1, height / block), false);
            Bitmap pixelated = Bitmap.createScaledBitmap(small, width, height, false);
            // createScaledBitmap can return its source when the size does not change.
            if (small != pixelated) {
                small.recycle();
            }
            // At block 1 no scaling happens; a copy is returned so that recycling the effect never
            // recycles the picture.
            return pixelated == picture ? picture.copy(Bitmap.Config.ARGB_8888, false) : pixelated;
        }

        private static Bitmap blur(Bitmap picture, int radius) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            int[] rows = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            // A box blur in two passes: along the rows into rows, then along the columns back into
            // pixels.
            boxBlur(pixels, rows, width, height, radius, 1, width);
            boxBlur(rows, pixels, height, width, radius, width, 1);
            // The result is a new, immutable bitmap of the blurred pixels.
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Averages each pixel with its neighbours up to radius away along lines of length
         * pixels, step apart within a line and stride apart between lines.
         */
        private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int stride) {
            for (int line = 0; line < lines; line++) {
                int base = line * stride;
                int[] sum = new int[4];
                int low = 0;
                // The window from low to high is inclusive and slides right, adding and removing
                // one pixel at a time.
                int high = -1;
                for (int i = 0; i < length; i++) {
                    // Grows to i + radius, stopping at the line's end.
                    while (high < Math.min(length - 1, i + radius)) {
                        add(sum, in[base + ++high * step], 1);
                    }
                    // Drops the pixels left of i - radius.
                    while (low < i - radius) {
                        add(sum, in[base + low++ * step], -1);
                    }
                    // Fewer pixels near the ends: at radius 8, pixel 0 averages 9 pixels and a
                    // middle pixel averages 17.
                    int count = high - low + 1;
                    // The sums hold alpha, red, green and blue in that order; integer division
                    // rounds each average down.
                    out[base + i * step] = Color.argb(sum[0] / count, sum[1] / count, sum[2] / count, sum[3] / count);
                }
            }
        }

        private static void add(int[] sum, int color, int sign) {
            // A sign of 1 adds a pixel's channels to the window, and -1 removes them.
            sum[0] += sign * Color.alpha(color);
            sum[1] += sign * Color.red(color);
            sum[2] += sign * Color.green(color);
            sum[3] += sign * Color.blue(color);
        }
    }
}
