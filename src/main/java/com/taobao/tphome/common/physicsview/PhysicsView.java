/*
 * Hosts a zero-gravity Box2D world inside a horizontally scrollable Android view, creating one
 * dynamic body per added BodyHolder and drawing its RenderLayer at that body's position. Each
 * onDraw shifts the canvas by the scroll offset mDeltaX, draws the bodies, advances the world by
 * the elapsed wall time in fixed steps, draws the ruler and requests the next frame, so the view
 * redraws continuously. onSizeChanged builds the static walls around a content area 2.5 times the
 * view width, so bodies only meet walls after it has run. Touch gestures, the fling animator and
 * sensor callbacks all share mDeltaX and move bodies by setting their velocity through
 * updateBodyVelocity.
 */
package com.taobao.tphome.common.physicsview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

import app.support.RenderLayer;

public class PhysicsView extends View implements SensorController.SensorListener {
    private static final String TAG = "PhysicsView";

    //region 回调接口
    public interface ItemCallback {

        void onItemTap(BodyHolder item);
    }
    //endregion

    //region Box2D 定义
    private World mWorld;
    /**
     * Simulated time not yet consumed, in seconds; doPhysicsStep uses it up in 1/60 s slices and
     * carries the remainder into the next frame.
     */
    private float mAccumulator = 0;

    private List<BodyHolder> mPhysicsItemList;
    private BodyHolder mDragItem;
    private ItemCallback mCallback;
    /**
     * Static wall bodies created by onSizeChanged, kept so they can be destroyed and rebuilt when
     * the size changes.
     */
    private final List<Body> mBoundBodies = new ArrayList<>();
    //endregion

    //region 传感器处理
    private SensorController mSensorLogic;
    /**
     * Only read on attach and detach; nothing in this class sets it to true.
     */
    private boolean enableDeviceSensor = false;
    //endregion

    //region UI 定义
    private int mWidth; // 此 View 的宽度
    private int mHeight; // 此 View 的高度
    private int mViewPortWidth;// 可滚动区域的总宽度，为 View 宽度的 2.5 倍，超出 View 宽度的部分为初始隐藏区域
    /**
     * Scroll offset in pixels: the canvas is shifted by -mDeltaX and touch x values have it added
     * to reach content coordinates. The intended range is 0 to mViewPortWidth - mWidth; a drag can
     * leave that range until release animates it back.
     */
    private int mDeltaX = 0;
    /**
     * Overwritten in init with the display density, so at density 3 a 300 px distance becomes 100
     * world units.
     */
    private float mRatio = 3; // 像素与米的换算比例
    private GestureDetector mGestureDetector;
    private ValueAnimator mScrollerAnimator;
    private RulerRenderer mPhysicsScrollBar;
    /**
     * Millis of the previous onDraw; it starts at 0, so the first frame's delta is huge and
     * doPhysicsStep clamps it to 0.25 s.
     */
    private long mLastRenderTime;
    //endregion

    //region 代码创建新对象构造
    public PhysicsView(Context context) {
        this(context, null);
    }

    public PhysicsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhysicsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Order matters: mRatio must be set before any pixel/meter conversion, and the world must
     * exist before SensorController receives it.
     */
    private void init() {

        float ratio = getContext().getResources().getDisplayMetrics().density;
        mRatio = ratio;

        mPhysicsItemList = new ArrayList<>();

        setupBox2D();
        mSensorLogic = new SensorController(getContext(), this, mWorld);
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);

        // Animates mDeltaX from a start to an end value over 500 ms with deceleration; the fling
        // and the release snap-back both use it.
        mScrollerAnimator = new ValueAnimator();
        mScrollerAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollerAnimator.setDuration(500);
        mScrollerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int nowVal = (int) animation.getAnimatedValue();
                mDeltaX = nowVal;
            }
        });

        mPhysicsScrollBar = new RulerRenderer(getContext());
    }

    private void setupBox2D() {

        Box2D.init();
        // Zero gravity means bodies move only from velocities set by touch or sensor input and
        // from collisions; the false flag stops bodies from sleeping.
        mWorld = new World(new Vector2(0.0f, 0.0f), false);
    }

    private void doPhysicsStep(float deltaTime) {
        // fixed time step
        // max frame time
        float frameTime = Math.min(deltaTime, 0.25f);
        mAccumulator += frameTime;
        final float STEP_TIME = 1f / 60f;
        while (mAccumulator >= STEP_TIME) {
            // 6 velocity iterations and 30 position iterations per step.
            mWorld.step(STEP_TIME, 6, 30);
            mAccumulator -= STEP_TIME;
        }

    }

    /**
     * Creates a dynamic, non-rotating body at pixel (x, y), gives it a fixture whose material
     * values come from the sprite, and registers the holder. The sprite becomes the body's user
     * data, which drawShapes and findTargetObject read back.
     */
    public void addShape(BodyHolder obj, RenderLayer sprite, int x, int y) {

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(pixelsToMeters(x), pixelsToMeters(y));

        Body b = mWorld.createBody(bodyDef);
        b.setUserData(sprite);
        b.setFixedRotation(true);

        Shape fixtureShape = null;
        // A current index of 1 selects a circle whose radius is the sprite target, cast to Integer
        // and converted from pixels.
        if (sprite.getCurrentIndex() == 1) {
            fixtureShape = new CircleShape();
            fixtureShape.setRadius(pixelsToMeters((Integer) sprite.getTarget()));
        }

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = fixtureShape;
        fixtureDef.density = sprite.getWidth();
        fixtureDef.friction = sprite.getHeight();
        fixtureDef.restitution = sprite.getScale();
        b.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the native shape can be disposed right
        // after createFixture.
        fixtureShape.dispose();
        obj.setBody(b);
        obj.sprite = sprite;
        mPhysicsItemList.add(obj);
    }

    /**
     * Floor and ceiling as thin static boxes; setAsBox takes half extents, so each box is centred
     * on x = 0 and reaches one content width to either side.
     */
    private void createTopAndBottomBounds() {

        // create edges
        BodyDef edgesBodyDef = new BodyDef();
        edgesBodyDef.type = BodyDef.BodyType.StaticBody;

        // box
        PolygonShape rectShape = new PolygonShape();
        float boundsWidth = pixelsToMeters(mViewPortWidth);
        float boundsHeight = pixelsToMeters(1);
        rectShape.setAsBox(boundsWidth, boundsHeight);

        FixtureDef fd = new FixtureDef();
        fd.shape = rectShape;
        fd.density = 0.5f;
        fd.friction = 0.3f;
        fd.restitution = 0.5f;
        edgesBodyDef.position.set(0, boundsHeight * 0.5f);
        mBoundBodies.add(mWorld.createBody(edgesBodyDef).createFixture(fd).getBody());

        // The second box sits at the view height, in the same y-down pixel space the sprites use.
        edgesBodyDef.position.set(0, pixelsToMeters(mHeight) - boundsHeight * 0.5f);
        mBoundBodies.add(mWorld.createBody(edgesBodyDef).createFixture(fd).getBody());
    }

    /**
     * Side walls one pixel thick; the left one sits just left of x = 0 and the right one just past
     * the right edge of the content.
     */
    private void createLeftAndRightBounds() {

        // box
        float boundsWidth = pixelsToMeters(1);
        float boundsHeight = pixelsToMeters(mHeight);

        // create edges
        BodyDef edgesBodyDef = new BodyDef();
        edgesBodyDef.type = BodyDef.BodyType.StaticBody;

        PolygonShape rectShape = new PolygonShape();
        rectShape.setAsBox(boundsWidth, boundsHeight);

        FixtureDef fd = new FixtureDef();
        fd.shape = rectShape;
        fd.density = 0.5f;
        fd.friction = 0.3f;
        fd.restitution = 0.5f;
        edgesBodyDef.position.set(-boundsWidth * 0.5f, boundsHeight);
        mBoundBodies.add(mWorld.createBody(edgesBodyDef).createFixture(fd).getBody());

        edgesBodyDef.position.set(pixelsToMeters(mViewPortWidth) + boundsWidth * 0.5f, 0);
        mBoundBodies.add(mWorld.createBody(edgesBodyDef).createFixture(fd).getBody());
    }
    //endregion

    //region onDraw及相关方法
    @Override
    public void onDraw(Canvas canvas) {

        // Shifting the canvas left by the scroll offset lets bodies draw at their content
        // coordinates.
        canvas.translate(-mDeltaX, 0);

        drawShapes(canvas);

        // 记录的是上一帧的绘制时间，步进使用以秒为单位的差值
        long now = System.currentTimeMillis();
        doPhysicsStep((now - mLastRenderTime) / 1000f);
        mLastRenderTime = now;
        mPhysicsScrollBar.drawRuler(canvas, mDeltaX);
        // Requesting a frame on every draw keeps the simulation running as long as the view keeps
        // drawing.
        postInvalidate();
    }

    /**
     * Only holders whose enabled flag is false are damped and drawn; findTargetObject and the
     * gesture handlers use the same test.
     */
    private void drawShapes(Canvas canvas) {
        int iSize = mPhysicsItemList.size();
        for (BodyHolder o : mPhysicsItemList) {
            if (!o.enabled)
                continue;
        }

        for (int i = 0; i < iSize; ++i) {
            if (!mPhysicsItemList.get(i).enabled) {
                BodyHolder holder = mPhysicsItemList.get(i);
                Body b = holder.getBody();
                // slow down body
                Vector2 vel = b.getLinearVelocity();
                // Scaling by 0.99 each frame acts as drag: at 60 fps the speed falls to about 55%
                // after one second.
                vel.scl(0.99f);
                b.setLinearVelocity(vel);

                RenderLayer sprite = (RenderLayer) b.getUserData();
                // Meters are converted back to pixels; the angle stays 0 because addShape fixes
                // rotation.
                int x = (int) metersToPixels(b.getPosition().x);
                int y = (int) metersToPixels(b.getPosition().y);
                float a = b.getAngle();
                sprite.setOffset(x, y, a * MathUtils.radiansToDegrees);
                sprite.draw(canvas);
            }
        }
    }

    /**
     * Sets velocity directly toward the pixel target (bodyX, bodyY) rather than applying a force.
     * Speed is maxSpeed times the horizontal gap relative to bodyX, capped at 1. Example: target x
     * 600 px with the body at 300 px gives 0.5, so maxSpeed 5 yields speed 2.5 along the unit
     * direction.
     */
    private void updateBodyVelocity(Body body, int maxSpeed, int bodyX, int bodyY) {
        Vector2 position = body.getPosition();
        Vector2 targetPosition = new Vector2(pixelsToMeters(bodyX), pixelsToMeters(bodyY));
        targetPosition.sub(position);
        // When the body is exactly on the target the vector has zero length and nor leaves it
        // zero, so the body stops.
        targetPosition.nor();
        float force = Math.min(Math.abs((bodyX - metersToPixels(body.getPosition().x)) / bodyX), 1);
        targetPosition.scl(maxSpeed * force);
        body.setLinearVelocity(targetPosition);
    }
    //endregion

    //region 生命周期管理
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Tying registration to window attachment stops sensor updates once the view leaves the
        // window.
        if (enableDeviceSensor) {
            mSensorLogic.register();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (enableDeviceSensor) {
            mSensorLogic.unregister();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // With w = 1080 the content is 2700 px wide, giving a scroll range of 0 to 1620.
        int contentWidth = (int) ((float) w * 2.5f);
        this.mViewPortWidth = contentWidth;
        // Old walls are destroyed first so that repeated size changes do not pile up bounds.
        for (Body wall : mBoundBodies) {
            mWorld.destroyBody(wall);
        }
        mBoundBodies.clear();
        createTopAndBottomBounds();
        createLeftAndRightBounds();
        mPhysicsScrollBar.setMetrics(w, h, contentWidth);
    }
    //endregion

    //region 触摸相关交互代码
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Hit-tests in content coordinates, stops any running scroll animation so the finger
            // takes over, and blocks parent interception until onScroll decides the direction;
            // returning true is needed for the detector to deliver later events.
            int bodyX = (int) e.getX();
            int bodyY = (int) e.getY();
            mDragItem = findTargetObject(bodyX + mDeltaX, bodyY);
            if (mScrollerAnimator.isRunning()) {
                mScrollerAnimator.cancel();
            }
            setDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap steers every movable body toward the tapped content point at max speed 5, then
            // reports the body hit in onDown, if there is one.
            for (BodyHolder holder : mPhysicsItemList) {
                if (!holder.enabled)
                    updateBodyVelocity(holder.getBody(), 5, (int) e.getX() + mDeltaX, (int) e.getY());
            }
            if (mDragItem != null && mCallback != null) {
                mCallback.onItemTap(mDragItem);
            }
            // Returning false lets ACTION_UP continue to the snap-back in onTouchEvent.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            final float startX = e1.getX();
            final float startY = e1.getY();
            final float currentX = e2.getX();
            final float currentY = e2.getY();
            // absDistanceX is the signed total horizontal movement; absMoveX holds the vertical
            // distance and absMoveY the horizontal one, so the branch below runs when horizontal
            // movement is larger.
            final float absDistanceX = currentX - startX;
            final float absMoveX = Math.abs(Math.abs(currentY - startY));
            final float absMoveY = Math.abs(absDistanceX);

            if (absMoveY > absMoveX) {
                //滑动方向为横向，需要（尝试）接管控制权
                if (mDeltaX > mViewPortWidth - mWidth - 10 && absDistanceX < 0) {
                    //如果已经拖到最末端，或初始化时，不具备拖动余地，则释放控制权
                    setDisallowInterceptTouchEvent(false);
                } else if (mDeltaX < 10 && absDistanceX > 0) {
                    setDisallowInterceptTouchEvent(false);
                } else {
                    setDisallowInterceptTouchEvent(true);
                }
                // This branch falls through to the scrolling code below, and the event is
                // still consumed at the end.
                //仍然需要自己消耗此事件
            } else {
                //滑动方向为纵向，释放控制权
                setDisallowInterceptTouchEvent(false);
            }

            // distanceX is the previous x minus the current x, so a finger moving left increases
            // mDeltaX and reveals content to the right; moves of 2 px or less are ignored and no
            // clamping happens here.
            if (Math.abs(distanceX) > 2.0f || distanceY > 2.0f) {
                final int nowDeltaX = PhysicsView.this.mDeltaX;

                int invalidateX = (int) (nowDeltaX + distanceX);
                PhysicsView.this.mDeltaX = invalidateX;
                // Movable bodies are steered toward the finger's content position, using the y
                // from before this move.
                for (BodyHolder holder : mPhysicsItemList) {
                    if (!holder.enabled)
                        updateBodyVelocity(holder.getBody(), 5,
                                (int) e2.getX() + mDeltaX, (int) (e2.getY() - distanceY));
                }
            }

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int nowDeltaX = PhysicsView.this.mDeltaX;
            // velocityX is positive when the finger moves right, which lowers the offset. Example:
            // offset 300 and velocityX -1000 give 300 + 200 = 500, then the result is clamped into
            // the scroll range.
            int endValue = (int) (velocityX * 0.2f);//系数设为0.2倍
            endValue = Math.max(0, nowDeltaX - endValue);
            endValue = Math.min(mViewPortWidth - mWidth, endValue);
            mScrollerAnimator.setIntValues(nowDeltaX, endValue);
            mScrollerAnimator.start();

            int yOffset = (int) (velocityY * 0.04f);
            for (BodyHolder holder : mPhysicsItemList) {
                if (!holder.enabled) {
                    // Speed is |velocityX| * 0.005 capped at 25, so 3000 px/s gives 15; bodies aim
                    // at the centre of the view's final position, shifted vertically by 4% of
                    // velocityY.
                    int bodyVelocity = Math.min(25, (int) Math.abs(velocityX * 0.005f));
                    updateBodyVelocity(holder.getBody(), bodyVelocity,
                            (int) (mWidth * 0.5f) + endValue, (int) e2.getY() + yOffset);
                }
            }
            mDragItem = null;
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector handles end here; an ACTION_UP that ends in a fling is one of them,
        // so the snap-back is skipped and the clamped fling animation keeps the offset in range.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        final int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                mDragItem = null;
                // Clamps mDeltaX into 0..mViewPortWidth - mWidth and animates only when a drag
                // left it outside; with a range of 1620, an offset of 1700 animates to 1620.
                final int max0 = Math.max(0, mDeltaX);
                final int max = Math.min(mViewPortWidth - mWidth, max0);
                if (max != mDeltaX) {
                    mScrollerAnimator.setIntValues(mDeltaX, max);
                    mScrollerAnimator.start();
                }
                break;
        }
        return true;
    }

    /**
     * Does nothing while detached, since there is no parent to ask.
     */
    private void setDisallowInterceptTouchEvent(boolean disallowIntercept) {

        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }

        parent.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
    //endregion

    //region 辅助方法
    private BodyHolder findTargetObject(int bodyX, int bodyY) {

        BodyHolder result = null;
        int iSize = mPhysicsItemList.size();
        for (int i = 0; i < iSize; ++i) {
            boolean enabled = mPhysicsItemList.get(i).enabled;
            if (enabled) {
                continue;
            }

            RenderLayer layer = (RenderLayer) mPhysicsItemList.get(i).getBody().getUserData();
            if (layer.contains(bodyX, bodyY)) {
                result = mPhysicsItemList.get(i);
                break;
            }
        }

        return result;
    }

    private float metersToPixels(float x) {

        return x * mRatio;
    }

    private float pixelsToMeters(float x) {

        return x / mRatio;
    }
    //endregion

    //region SensorListener 接口实现
    @Override
    public void sendSensorForce(int maxSpeed, boolean left) {
        if (mPhysicsItemList != null) {
            for (BodyHolder holder : mPhysicsItemList) {
                if (!holder.enabled) {
                    if (left) {
                        updateBodyVelocity(holder.getBody(), maxSpeed,
                                mDeltaX, (int) (mHeight * 0.5f));
                    } else {
                        updateBodyVelocity(holder.getBody(), maxSpeed,
                                mDeltaX + mWidth, (int) (mHeight * 0.5f));
                    }
                }
            }
        }
    }
    //endregion

    //region 资源释放相关
    public void setCallback(ItemCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Removes every added body and scrolls back to the start; the walls remain because only
     * mBoundBodies holds them.
     */
    public void reset() {
        removeAllShape();
        mDeltaX = 0;
    }

    public void removeAllShape() {
        if (mPhysicsItemList != null) {
            for (BodyHolder holder : mPhysicsItemList) {
                // Bodies are destroyed before the list is cleared so that the world and the list
                // stay in step.
                mWorld.destroyBody(holder.getBody());
            }
            mPhysicsItemList.clear();
        }
    }

    /**
     * Disposing the native world frees every body in it, walls included, and the callback
     * reference is dropped.
     */
    public void release() {
        if (mWorld != null) {
            mWorld.dispose();
        }
        if (mCallback != null) {
            mCallback = null;
        }
    }
    //endregion
}
