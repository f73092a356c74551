/*
 * Renders a document tree onto an Android Canvas by visiting drawing nodes. renderNode either
 * walks tracks, drawing only those whose in/out window holds the time and shifting the time by
 * each track's start for nested tracks, or it draws a lone shape moved to the canvas origin. A
 * drawing track sets the view box, rotation and pivot, and each of its shapes is then scaled from
 * the view box to the viewport. Most shape visits wrap their drawing in beginLayer and endLayer.
 * setCanvas and setViewport must be called before rendering, because every method reads the shared
 * canvas, paints and view box fields.
 */
package app.support;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;

import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.NodeCollection;
import com.taobao.tixel.dom.PropertyId;
import com.taobao.tixel.dom.PropertyNode;
import com.taobao.tixel.dom.impl.StyleValues;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;
import com.taobao.tixel.dom.impl.graphics.DrawingVisitor;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

public class ShapeRenderer implements DrawingVisitor {

    /**
     * Each of the three paints is anti-aliased, and the text paint starts with the default
     * typeface.
     */
    public ShapeRenderer() {
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);

        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);

        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        this.textPaint.setAntiAlias(true);
    }

    @Override
    public void visit(DefaultPathShape2D shape2D) {
    }

    @Override
    public void visit(DefaultCircle2D shape2D) {

        beginLayer(shape2D);

        // A fill color of 0 skips the drawing, but the layer must still be ended to balance the
        // save in beginLayer. Circles are only ever filled, never stroked.
        if (!applyFill(fillPaint, shape2D)) {
            endLayer();
            return;
        }

        float radius = scaleWidth(shape2D.getRadius());
        // The drawOval overload that takes four floats exists from API 21. Older devices go
        // through the reused tmpRectF instead.
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            canvas.drawOval(-radius, -radius, radius, radius, fillPaint);

        } else {
            tmpRectF.set(-radius, -radius, radius, radius);
            canvas.drawOval(tmpRectF, fillPaint);
        }

        endLayer();

    }

    @Override
    public void visit(DefaultLine2D line2D) {
        // A line opens no layer, so its ends are placed in the enclosing coordinates and get no
        // rotation or mask. Properties 6 and 7 give the start, properties 17 and 18 give the end,
        // and each is scaled by getPropertyValue.
        if (!applyStroke(strokePaint, line2D)) {
            return;
        }

        float x = getPropertyValue(line2D, 6);
        float y = getPropertyValue(line2D, 7);

        float secondX = getPropertyValue(line2D, 17);
        float secondY = getPropertyValue(line2D, 18);

        canvas.drawLine(x, y, secondX, secondY, strokePaint);

    }

    @Override
    public void visit(DefaultDrawingGroup2D group) {
        beginLayer(group);

        // Children are drawn inside the group's layer, so their translation, rotation and clip
        // build on the group's. A child that is not an AbstractDrawing2D fails the cast.
        for (Node2 node2 : group.getChildNodes()) {
            AbstractDrawing2D d = (AbstractDrawing2D) node2;
            dispatch(d);
        }

        endLayer();
    }

    /**
     * Opens a canvas save that endLayer must restore. It moves the origin to the node's position
     * and rotates by the node's rotation in degrees. A mask clears clipPath, fills it through
     * clipPathBuilder and intersects it with the current clip.
     */
    private void beginLayer(AbstractDrawing2D node) {
        this.canvas.save();

        float x = this.getPropertyValue(node, 6);
        float y = this.getPropertyValue(node, 7);

        this.canvas.translate(x, y);
        this.canvas.rotate(node.getRotation());

        NodeCollection mask = node.getMask();
        if (null != mask) {
            AbstractDrawing2D maskNode = (AbstractDrawing2D) mask.get();

            this.clipPath.reset();
            this.clipPathBuilder.dispatch(maskNode);
            this.canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
        }

    }

    private void endLayer() {
        this.canvas.restore();
    }

    @Override
    public void visit(DefaultRectangle2D rect) {
        beginLayer(rect);

        // Fill and stroke are worked out separately and the fill is drawn first, so an outline
        // sits on top of the fill.
        boolean hasFilledColor = applyFill(fillPaint, rect);

        boolean drawWireFrame = applyStroke(strokePaint, rect);

        // Both dimensions use widthScale. The anchor places the box around the layer origin: a
        // width of 100 with anchorX 0.5 gives left -50 and right 50.
        float width = rect.getWidth() * this.widthScale;
        float height = rect.getHeight() * this.widthScale;

        float anchorX = rect.getAnchorPointX();
        float anchorY = rect.getAnchorPointY();

        float left = -anchorX * width;
        float top = -anchorY * height;
        float right = left + width;
        float bottom = top + height;

        float cellRadius = rect.getCornerRadius();
        // Rounded corners are drawn only for a non-zero radius on API 21 or later. Otherwise
        // square corners are used, and the corner radius is never scaled.
        if (0 != cellRadius && Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            if (hasFilledColor) {
                canvas.drawRoundRect(left, top, right, bottom, cellRadius, cellRadius, fillPaint);
            }

            if (drawWireFrame) {
                canvas.drawRoundRect(left, top, right, bottom, cellRadius, cellRadius, strokePaint);
            }

        } else {
            if (hasFilledColor) {
                canvas.drawRect(left, top, right, bottom, fillPaint);
            }

            if (drawWireFrame) {
                canvas.drawRect(left, top, right, bottom, strokePaint);
            }
        }

        endLayer();

    }

    @Override
    public void visit(DefaultText2D text) {
        // flags starts at -1, which has every bit set, so text is drawn unless bit 0x4 is cleared.
        if ((flags & 0x4) == 0) {
            // not support text
            return;
        }

        String content = text.getTextContent();
        // The method returns before beginLayer here, so there is no save to balance.
        if (null == content) {
            return;
        }

        beginLayer(text);

        // Only the font size is scaled, by heightScale. The box width and height are used
        // unscaled.
        float fontSize = scaleHeight(text.getFontSize());
        float width = text.getWidth();
        float height = text.getHeight();

        Typeface typeface = resolveTypeface(text.getFontFamily());

        textPaint.setTypeface(typeface);
        if (!applyFill(textPaint, text)) {
            endLayer();
            return;
        }
        textPaint.setTextSize(fontSize);

        Paint.Align align = text.getTextAlign();
        textPaint.setTextAlign(align);


        // Top is negative in font metrics, so bottom - top is the full height of one line.
        textPaint.getFontMetricsInt(fontMetrics);

        int lineHeight = fontMetrics.bottom - fontMetrics.top;

        // hasWidth is recorded before a missing width is replaced by the measured text width, so
        // only an explicit width clips the text.
        boolean hasWidth = 0 < width;
        if (width <= 0) {
            width = textPaint.measureText(content);
        }

        if (height <= 0) {
            height = fontMetrics.bottom - fontMetrics.top;
        }

        if (hasWidth) {
            float clipLeft = -text.getAnchorPointX() * width;
            float clipTop = -text.getAnchorPointY() * height;
            canvas.clipRect(clipLeft, clipTop, clipLeft + width, clipTop + height);
        }

        float dx = 0;

        if (null == align) {
            align = Paint.Align.LEFT;
        }

        // With CENTER or RIGHT, drawText anchors x at the middle or the end of the text, so dx
        // moves that point to the middle or the right edge of the box. A null align is treated as
        // LEFT.
        switch (align) {
            default:
            case LEFT: {
                dx = 0;
            }
            break;
            case CENTER: {
                dx = 0.5f * width;
            }
            break;
            case RIGHT: {
                dx = width;
            }
            break;
        }

        float anchorX = text.getAnchorPointX();

        // Shifts the box by the anchor. A width of 200 with CENTER and anchorX 0.5 gives dx = 100
        // - 100 = 0, which centres the text on the origin.
        width *= anchorX;
        dx -= width;

        float anchorY = text.getAnchorPointY();
        float y = 0;
        {
            // Centres one line in the box, shifts it up by the anchor, and then subtracting the
            // negative top moves to the baseline. With height 60, lineHeight 40, anchorY 0 and top
            // -30, y = 10 + 30 = 40.
            float actualHeight = height;
            float space = actualHeight - lineHeight;

            float padding = 0.5f * space;
            y += padding;

            y -= (anchorY * actualHeight);
        }

        y -= fontMetrics.top;


        canvas.drawText(content, dx, y, textPaint);

        endLayer();

    }

    /**
     * Returns null when no resolver is set, and Paint treats a null typeface as clearing its
     * typeface.
     */
    private Typeface resolveTypeface(String[] fontFamily) {
        if (null != fontResolver) {
            return fontResolver.resolveTypeface(fontFamily);
        }

        return null;
    }

    /**
     * Color 0 from colorOf, which is also its fallback, means there is no fill. Otherwise the
     * shape's alpha in 0..1 overrides the color's alpha: 0.5 gives round(127.5) = 128.
     */
    private static boolean applyFill(Paint paint, AbstractShape shape) {
        int color = StyleValues.colorOf(shape.getFillPaint(), 0);
        if (color == 0) {
            return false;
        }

        paint.setColor(color);

        int alpha = Math.round(255 * shape.getAlpha());
        paint.setAlpha(alpha);

        return true;
    }

    /**
     * Works like applyFill and also sets the stroke width, scaled by widthScale.
     */
    private boolean applyStroke(Paint paint, AbstractShape shape) {
        int color = StyleValues.colorOf(shape.getStrokePaint(), 0);
        if (color == 0) {
            return false;
        }

        paint.setColor(color);

        float strokeWidth = scaleWidth(shape.getStrokeWidth());
        paint.setStrokeWidth(strokeWidth);

        int alpha = Math.round(255 * shape.getAlpha());
        paint.setAlpha(alpha);

        return true;
    }

    /**
     * Saves the track's rotation and pivot for renderScaled. A view box with a non-positive width
     * or height falls back to the canvas size, which makes the scale 1.
     */
    private void applyViewBox(DefaultDrawingTrack item) {

        this.rotation = item.getRotation();
        this.pivotX = item.getPivotX();
        this.pivotY = item.getPivotY();

        item.getViewBoxX();
        item.getViewBoxY();
        float width = item.getViewBoxWidth();
        float height = item.getViewBoxHeight();

        if (width > 0 && height > 0) {
            this.viewBoxWidth = width;
            this.viewBoxHeight = height;
        } else {
            this.viewBoxWidth = this.canvasWidth;
            this.viewBoxHeight = this.canvasHeight;
        }
    }

    /**
     * The window holds inPoint and excludes outPoint. Nested tracks get the time relative to this
     * track's start: a time of 5 with a start time of 2 passes 3. Shapes inside a drawing track
     * receive no time.
     */
    public void renderTrack(Track track, float time) {
        float start = track.getInPoint();
        float end = track.getOutPoint();

        if (time < start) {
            return;
        }

        if (end <= time) {
            return;
        }

        float offsetTime = time - track.getStartTime();

        if (track instanceof DefaultDrawingTrack) {
            applyViewBox((DefaultDrawingTrack) track);

            for (Node2 node2 : track.getChildNodes()) {
                if (node2 instanceof AbstractDrawing2D) {
                    renderScaled((AbstractDrawing2D) node2);
                }
            }

        } else {
            for (Node2 item : track.getChildNodes()) {
                if (item instanceof AbstractTrack) {
                    renderTrack((Track) item, offsetTime);
                }
            }
        }
    }

    /**
     * Any node that is neither a Track nor an AbstractDrawing2D is ignored.
     */
    public void renderNode(Node2 node2, float time) {
        if (node2 instanceof Track) {
            renderTrack((Track) node2, time);
            return;
        }

        if (node2 instanceof AbstractDrawing2D) {
            renderFixed((AbstractDrawing2D) node2);
            return;
        }

    }

    /**
     * The shape's position is undone in advance. For visits that call beginLayer, the two
     * translations cancel and the shape lands at the canvas origin.
     */
    private void renderFixed(AbstractDrawing2D item) {
        float x = getPropertyValue(item, 6);
        float y = getPropertyValue(item, 7);

        canvas.save();
        canvas.translate(-x, -y);

        renderShape(item);

        canvas.restore();
    }

    /**
     * Rotates around a pivot given as a fraction of the canvas size, then scales the view box to
     * the canvas: a canvas 1080 wide with a view box 540 wide scales by 2. These locals shadow the
     * fields of the same name, which stay unchanged.
     */
    private void renderScaled(AbstractDrawing2D item) {
        canvas.save();

        canvas.rotate(this.rotation, this.pivotX * this.canvasWidth, this.pivotY * this.canvasHeight);

        float widthScale = this.canvasWidth / this.viewBoxWidth;
        float heightScale = this.canvasHeight / this.viewBoxHeight;

        canvas.scale(widthScale, heightScale);

        renderShape(item);

        canvas.restore();
    }

    private void renderShape(AbstractDrawing2D shape) {
        dispatch(shape);
    }

    /**
     * Reads into the shared tmpValue. Unit 4 multiplies by the view box width and unit 5 by the
     * view box height, and any other unit uses defaultScale. A value of 0.25 in unit 4 with a view
     * box width of 800 gives 200.
     */
    private float getPropertyValue(PropertyNode node, @PropertyId int propertyId) {
        node.getProperty(propertyId, this.tmpValue);

        float value = this.tmpValue.value;
        switch (this.tmpValue.unit) {
            case 4:
                value *= this.viewBoxWidth;
                break;
            case 5:
                value *= this.viewBoxHeight;
                break;
            default:
                value *= this.defaultScale;
                break;
        }

        return value;
    }

    private float scaleHeight(float height) {
        return height * this.heightScale;
    }


    private float scaleWidth(float width) {
        return width * this.widthScale;
    }

    /**
     * Sets the canvas size that renderScaled scales to and that applyViewBox falls back to.
     */
    public void setViewport(float width, float height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setFontResolver(TypefaceResolver fontResolver) {
        this.fontResolver = fontResolver;
    }

    private Canvas canvas;
    private TypefaceResolver fontResolver;
    private float canvasWidth;
    private float canvasHeight;
    private float viewBoxWidth;
    private float viewBoxHeight;


    private int flags = -1;
    private float defaultScale = 1;

    /**
     * Nothing in this class assigns these after initialization, so scaleWidth and scaleHeight
     * return their input unchanged.
     */
    private float widthScale = 1;
    private float heightScale = 1;

    /**
     * viewbox rotation.
     * only a transient value
     */
    private float rotation = 0;
    private float pivotX = 0.5f;
    private float pivotY = 0.5f;

    private final UnitFloat tmpValue = new UnitFloat();

    private final Paint strokePaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Paint textPaint = new Paint();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private final Rect tmpRect = new Rect();
    private final RectF tmpRectF = new RectF();

    private final Path clipPath = new Path();

    /**
     * Builds mask outlines into clipPath, in the coordinates of the layer that beginLayer has
     * already moved and rotated. Only rectangles are added, each placed by its position and anchor
     * with both sides scaled by widthScale.
     */
    private final DrawingVisitor clipPathBuilder = new DrawingVisitor() {


        @Override
        public void visit(DefaultRectangle2D rect) {
            float width = scaleWidth(rect.getWidth());
            float height = scaleWidth(rect.getHeight());


            float x = getPropertyValue(rect, 6);
            float y = getPropertyValue(rect, 7);

            float anchorX = rect.getAnchorPointX();
            float anchorY = rect.getAnchorPointY();
            x -= anchorX * width;
            y -= anchorY * height;

            clipPath.addRect(x, y, x + width, y + height, Path.Direction.CW);
        }
    };
}
