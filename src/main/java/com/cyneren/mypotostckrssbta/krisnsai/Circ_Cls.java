/*
 * Shows an image fitted to the view and lets the user draw a closed freehand outline on it with a
 * dashed white stroke. Each gesture restarts the outline in touch_start and extends it in
 * touch_move with points at least four pixels apart. touch_up closes the outline back to its
 * start, and its bounding box, path and points then go to the ActionListener. While a finger is
 * down, onDraw also shows a circular magnifier in a corner with a zoomed view of the bitmap and
 * the outline under the finger. The same touch events are tested against the bounding box by
 * getHit, and handleMotion can move or grow the box.
 */
package com.cyneren.mypotostckrssbta.krisnsai;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.cyneren.mypotostckrssbta.krisnsai.WhatsAppBasedCode.StickerPackDetailsActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * State is shared between onTouchEvent and onDraw: the touch position and zoom flag written on
 * each event are read by the next draw to place and fill the magnifier.
 */
public class Circ_Cls extends View {

    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
    private static final int MAGNIFY_GLASS_BG_COLOR = Color.parseColor("#37343b");

    private static final float TOUCH_TOLERANCE = 4;
    private static final int MAGNIFIER_ZOOM_IN_FACTOR = 4;
    /**
     * Edge values are bit flags, so a corner hit combines two edges; GROW_NONE is itself bit 0, so
     * getHit keeps it set on any edge hit, e.g. left edge alone gives 1 | 2 = 3.
     */
    public static final int GROW_NONE        = 1;
    public static final int GROW_LEFT_EDGE   = 1 << 1;
    public static final int GROW_RIGHT_EDGE  = 1 << 2;
    public static final int GROW_TOP_EDGE    = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE             = 1 << 5;
    private static final int STAR_OPP_ANGLE = 72;
    private static final int STAR_ANGLE_HALF = 18;

    /**
     * Bitmap pixels per view pixel, written in getExactTouchPoint and reused by customMagnifyView
     * to size the source square, stroke and dashes.
     */
    private float ratio;
    private float bitmapTouchX;
    private float bitmapTouchY;
    private Object mode;


    /**
     * Outline points in view coordinates: the down point first, then only points kept by
     * touch_move.
     */
    private ArrayList<PointF> mPoints;
    /**
     * Down point of the gesture; touch_up draws back to it to close the outline.
     */
    PointF start;
    PointF last;
    private Paint mDrawPaint;
    public static Uri image_uri;
    private boolean iscut;
    private boolean isCollageMode;
    private Bitmap mBitmapMagnify;
    /**
     * Offscreen bitmap that mCanvasClip composes the magnifier into before it is drawn onto the
     * view.
     */
    private Bitmap bitmapMagnifier;
    private Canvas mCanvasClip;

    /**
     * Same size as rectDest but at the origin, so it covers all of bitmapMagnifier.
     */
    private Rect mRectDestClip;
    private Path mPath;
    private float mX, mY;
    private Paint mPaintCircle;
    private Paint mPaintClip;
    private Drawable mMoveDrawableCenter;
    private Drawable mResizeDrawableWidth;
    private Drawable mResizeDrawableHeight;
    private boolean mShowDebugInfo;
    private Paint mPaintZoom;
    private int angle;
    /**
     * Outline in magnified bitmap coordinates, extended by one point per magnifier frame rather
     * than per touch event; reset at the start and end of each gesture.
     */
    private Path mPath2Magnifier;
    private ArrayList mImages;
    /**
     * On-screen square of the magnifier; it is only moved between the top-right and bottom-right
     * corners, never resized.
     */
    private Rect rectDest;
    private Rect rectSrc;
    private Rect mRectSrcClip;


    private boolean isZooming;
    private int mScreenWidth;
    private int mScreenHeight;


    private ActionListener mListener;
    private Bitmap mBmpCutNormal;
    private Bitmap mBmpCutSelected;
    private Bitmap mBmpCloseNormal;
    private Bitmap mBmpCloseSelected;
    private Context context;
    /**
     * Where the bitmap was last drawn, in view coordinates; getExactTouchPoint reads it.
     */
    public Rect dest;
    private boolean isTopCircle;
    private int dashLineColor;
    private Bitmap mbitmap;
    private BitmapDrawable drawable;
    private float touchX;
    private float touchY;


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (mbitmap != null) {
            // fit the bitmap into the view, keeping its aspect ratio
            float bitmapAspectRatio =
                    1f * mbitmap.getWidth() / mbitmap.getHeight();
            // Example: in a 1080x1920 view, a 1000x500 bitmap (aspect 2) gets width 1080 and
            // height 540, leaving 690 px above and below.
            float new_height = getWidth() / bitmapAspectRatio;
            float new_width = getWidth();
            // gapRect holds margin widths rather than a rectangle: left and right both hold the
            // horizontal gap, top and bottom the vertical gap.
            gapRect.left = 0;
            gapRect.right = 0;
            gapRect.top = (getHeight() - new_height) / 2f;
            gapRect.bottom = (getHeight() - new_height) / 2f;
            // When fitting to the width would overflow vertically, fit to the height instead: a
            // 500x1000 bitmap would need 2160 px, so it becomes 960x1920 with 60 px on each side.
            if (new_height > getHeight()) {
                new_height = getHeight();
                new_width = getHeight() * bitmapAspectRatio;
                gapRect.left = (getWidth() - new_width) / 2f;
                gapRect.right = (getWidth() - new_width) / 2f;
                gapRect.top = 0;
                gapRect.bottom = 0;
                Log.e("View", getHeight() + " height : newHeight" + new_height);
            }
            dest = new Rect((int) gapRect.left, (int) gapRect.top,
                    (int) (gapRect.left + new_width), (int) (gapRect.top + new_height));
            canvas.drawBitmap(mbitmap, null, dest,null);
            mPaint.setColor(Color.BLUE);
        }


        // The magnifier is drawn before the outline, so where they overlap the view's own dashed
        // stroke lies on top of it.
        if (isZooming && mbitmap != null) {
            getExactTouchPoint();
            customMagnifyView(canvas);
        }
        canvas.drawPath(mPath, mDrawPaint);

        if (bounds != null && mBmpCutNormal != null) {
            if (!bounds.isEmpty()) {
            }
        }

        if (bounds != null && mBmpCloseNormal != null) {
            if (!bounds.isEmpty()) {
            }
        }

    }

    /**
     * Feeds every event to two handlers: the freehand outline (down, move, up) and the
     * bounding-box edit through getHit and handleMotion. Returning true keeps the rest of the
     * gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {


        touchX = event.getX();
        touchY = event.getY();
        int action = event.getAction();
        invalidate();
        // Set on every event and cleared only on ACTION_UP, so the magnifier stays up for the
        // whole gesture.
        isZooming = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touch_start(touchX, touchY);
            invalidate();


        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touch_move(touchX, touchY);
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            isZooming = false;
            touch_up(touchX, touchY);
            // The outline is already closed and bounds computed by touch_up when the listener
            // receives them.
            mListener.onCutActionListener(bounds, mPath, mPoints);
            invalidate();
        }


        // Get the edge or center touched
        int touchEdge = getHit(event.getX(),event.getY());

        // Only a hit updates mMotionEdge and the reference point; on a miss, the edge chosen by an
        // earlier event stays in effect.
        if (touchEdge != GROW_NONE)
        {
            mMotionEdge = touchEdge;
            mLastX = event.getX();
            mLastY = event.getY();
            // A MOVE hit records rotate mode and any edge hit records anisotropic scale mode; mode
            // is written only here.
            mode = (touchEdge == MOVE) ?
                    UI_MODE_ROTATE :
                    UI_MODE_ANISOTROPIC_SCALE;
        }


        // Delta since the previous event; right after a hit it is zero, because mLastX and mLastY
        // were just set to this event.
        handleMotion(mMotionEdge,event.getX()-mLastX,event.getY()-mLastY);

        mLastX = event.getX();
        mLastY = event.getY();

        return true;



    }

    /**
     * Edge flags of the last hit, kept across events and gestures.
     */
    private int mMotionEdge;
    private float mLastX;
    private float mLastY;
    /**
     * The box, path and list passed are this view's own fields, so the next gesture clears and
     * refills them.
     */
    public interface ActionListener {
        public void onCutActionListener(RectF selectRect, Path path, ArrayList<PointF> points);
    }
    private float mInitialAspectRatio;
    private boolean mMaintainAspectRatio;
    private Paint mPaint;
    public RectF gapRect;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private boolean noCropping;
    private int mUIMode;
    private float mLineWidth;
    /**
     * Bounding box of the closed outline, set in touch_up and then moved or resized by
     * handleMotion; all zeros until the first lift.
     */
    private RectF bounds;

    public Circ_Cls(Context context) {
        super(context);

        setBackgroundColor(Color.BLACK);
        this.context = context;


        mImages = new ArrayList();
        mShowDebugInfo = true;
        mUIMode = UI_MODE_ROTATE;
        mPaint = new Paint();
        gapRect = new RectF();
        mPoints = new ArrayList<>();
        mDrawPaint = new Paint();
        start = new PointF();
        last = new PointF();
        bounds = new RectF();
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;
        noCropping = false;
        isTopCircle = true;
        mLineWidth = 8;
        dashLineColor = Color.WHITE;

        try
        {
            image_uri = Main1.uri;
            // If createBitmap below throws, the catch leaves mbitmap as the bitmap taken from
            // StickerPackDetailsActivity.
            mbitmap = StickerPackDetailsActivity.bitmap;

            mbitmap = Bitmap.createBitmap(
                    getWidth(),
                    getHeight(),
                    Bitmap.Config.ARGB_8888);

        }
        catch (Exception e)
        {
        }
        // init runs last because it reads context and configures mDrawPaint, both set above.
        init();

    }

    /**
     * Unlike the one-argument constructor, this path never assigns mbitmap, so onDraw draws no
     * image and no magnifier.
     */
    public Circ_Cls(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public Circ_Cls(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);

        mImages = new ArrayList();
        mShowDebugInfo = true;
        mUIMode = UI_MODE_ROTATE;
        mPaint = new Paint();
        gapRect = new RectF();
        mPoints = new ArrayList<>();
        mDrawPaint = new Paint();
        last = new PointF();
        start = new PointF();
        bounds = new RectF();
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;
        noCropping = false;
        isTopCircle = true;
        mLineWidth = 8;
        dashLineColor = Color.WHITE;
        this.context = context;
        init();
    }


    public void setOnActionListener(ActionListener listener) {
        mListener = listener;
    }

    /**
     * Skips moves under TOUCH_TOLERANCE on both axes: from (100,100), a move to (102,103) adds
     * nothing, while (105,101) adds a point. mX and mY advance only with a kept point, so
     * distances are measured from it.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

            mPath.lineTo(x, y);
            mX = x;
            mY = y;
            mPoints.add(new PointF(x, y));

        }

    }

    /**
     * Clears the points, path and magnifier path, so each new gesture replaces the previous
     * outline.
     */
    private void touch_start(float x, float y) {
        mPoints.clear();
        mPoints.add(new PointF(x, y));
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        start.x = mX;
        start.y = mY;
        mPath2Magnifier.reset();

        mDrawPaint.setColor(dashLineColor);
    }

    /**
     * Draws to the lift point, then back to start to close the shape, before computing its bounds;
     * last gets the last kept point, not the lift point.
     */
    private void touch_up(float x, float y) {



        last.x = mX;
        last.y = mY;
        mPath.lineTo(x, y);
        mPath.lineTo(start.x, start.y);
        mPath.computeBounds(bounds, false);
        mPath2Magnifier.reset();
    }

    /**
     * setEmpty zeros the box at the origin, and repaint shows no outline.
     */
    public void clearPath() {
        bounds.setEmpty();
        mPath.reset();
        mPoints.clear();
        invalidate();
    }


    // Maps the touch point from view coordinates to bitmap coordinates
    private void getExactTouchPoint()
    {
        // Needs dest from onDraw, which is only set when mbitmap is non-null, so onDraw calls this
        // only then. The ratio converts view pixels to bitmap pixels: a 2000 px bitmap shown 1000
        // px wide gives 2, so a touch 100 px right of dest.left maps to x = 200.
        ratio = (float) mbitmap.getWidth() / dest.width();
        bitmapTouchX = touchX - dest.left;
        bitmapTouchY = touchY - dest.top;

        bitmapTouchX *= ratio;
        bitmapTouchY *= ratio;

    }


    /**
     * Tests the point against bounds with a 20 px tolerance. For the box (100,100,300,300),
     * (105,200) is near the left side and inside the widened vertical span, giving 3. (105,105)
     * also matches the top, giving 1|2|8 = 11. (200,200) matches no edge but lies inside, giving
     * MOVE.
     */
    public int getHit(float x, float y)
    {
        RectF r = this.bounds;
        int retval = GROW_NONE;
        boolean verticalCheck = (y >= r.top - 20) && (y < r.bottom + 20);
        boolean horizCheck = (x >= r.left - 20) && (x < r.right + 20);
        if ((Math.abs(r.left - x) < 20) && verticalCheck)


            retval |= GROW_LEFT_EDGE;
        if ((Math.abs(r.right - x) < 20) && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }

        if ((Math.abs(r.top - y) < 20) && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < 20) && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }

        // Not near any edge but inside the rectangle: move
        if ((retval == GROW_NONE) && r.contains((int)x, (int)y)) {
            retval = MOVE;
        }

        return retval;
    }

    // Handles motion (dragging, touching) to change the state of the view.
    // edge should be one of GROW_NONE,
    // GROW_LEFT_EDGE, GROW_RIGHT_EDGE, GROW_TOP_EDGE, GROW_BOTTOM_EDGE,
    // GROW_LEFT_EDGE | GROW_TOP_EDGE, GROW_LEFT_EDGE | GROW_BOTTOM_EDGE,
    // GROW_RIGHT_EDGE | GROW_TOP_EDGE, GROW_RIGHT_EDGE | GROW_BOTTOM_EDGE,
    // or MOVE
    public void handleMotion(int edge, float dx, float dy)
    {
        RectF r = bounds;



        if (edge == GROW_NONE)
        {
            // Do nothing
        }
       else if (edge == MOVE)
        {
            moveBy(dx,dy);
        }

        else
        {
            // Only axes of touched edges change. The sign flips for left and top so dragging
            // outward grows: left edge dragged 10 px left gives dx = -10 and xDelta = 10. growBy
            // then widens each side by 10, 20 in all, since inset acts on both sides.
            float xDelta = ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) ==
                    0) ? 0 : dx;
            float yDelta = ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) ==
                    0) ? 0 : dy;
            xDelta *= (edge & GROW_LEFT_EDGE) != 0? -1 : 1;
            yDelta *= (edge & GROW_TOP_EDGE) != 0? -1 : 1;
            growBy(xDelta,yDelta);
        }

    }

    // Grows the cropping rectangle by the specified delta in each
    // of the two dimensions, keeping it at least the minimum
    // cropping rectangle size.
    void growBy(float dx, float dy)
    {
        RectF r = bounds;
        // A negative inset enlarges the box symmetrically about its center.
        r.inset(-dx, -dy);
        float widthCap = 25;
        // A width under 25 is restored to 25 about the same center: width 15 insets by -5 on each
        // side.
        if(r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0);
        }
        // init sets mMaintainAspectRatio false, so the height floor is also 25.
        float heightCap = mMaintainAspectRatio ?
                (widthCap / mInitialAspectRatio) :
                widthCap;
        if(r.height() < heightCap) {
            r.inset(0, -(heightCap - r.height()) / 2F);
        }
        invalidate();
    }

    // Moves the cropping rectangle by the specified delta in each of
    // the two dimensions.
   void moveBy(float dx, float dy)
    {
        RectF r = bounds;
        r.offset(dx,dy);
        invalidate();
    }

    /**
     * Composes the magnifier into bitmapMagnifier, then draws it on the view. It relies on
     * getExactTouchPoint having set ratio and the bitmap touch point for this frame.
     */
    public void customMagnifyView(Canvas canvas){


        // A left of 0 means the square is still where init put it, so it first goes to the
        // top-right corner with a 20 px margin.
        if(rectDest.left==0){
            rectDest.offsetTo(canvas.getWidth()-(rectDest.width()+20),20);

        }

        // With a 1920 px tall view and a 540 px square, the top-right spot (bottom 560) sets false
        // and the bottom-right spot (top 1360, bottom 1900) sets true, so true means the square
        // sits low.
        if (getHeight()/2<rectDest.bottom){
            isTopCircle = true;
        }else if (getHeight()/2>rectDest.top){
            isTopCircle = false;
        }


        // When the finger enters the square, it jumps to the other right-hand corner: from top to
        // bottom when isTopCircle is false, from bottom to top when true.
        if (rectDest.contains((int)touchX,(int)touchY)&&!isTopCircle){

            rectDest.offsetTo(canvas.getWidth()-(rectDest.width()+20),canvas.getHeight()-(rectDest.height()+20));

        }

        if (rectDest.contains((int)touchX,(int)touchY)&&isTopCircle){

            rectDest.offsetTo(canvas.getWidth()-(rectDest.width()+20),20);

        }

        //get new x and y w.r.t bitmap value


        int i = (int) ((rectDest.width()/8)* ratio);
        // The source square has half-side i bitmap pixels around the touch. Example: a 540 px
        // square and ratio 2 give i = 67 * 2 = 134, since 540 / 8 is integer division, so the
        // source is 268 px wide.
        rectSrc = new Rect((int) bitmapTouchX-i,(int) bitmapTouchY-i,
                (int) bitmapTouchX+ i,(int) bitmapTouchY+i);


        // Magnifier pixels per source bitmap pixel: 540 / 268 ≈ 2.01, which with ratio 2 shows the
        // view about four times enlarged.
        float scaleRatioX = 1f * rectDest.width() / rectSrc.width();


        Paint copyPastePaint = new Paint();

        copyPastePaint.setAntiAlias(true);

        // Clears, paints an opaque disc, then draws the bitmap with SRC_IN so only pixels inside
        // the disc remain. The dashed path below also uses SRC_IN, so it is clipped to the same
        // disc.
        mCanvasClip.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvasClip.drawCircle(mRectDestClip.centerX(), mRectDestClip.centerY(), mRectDestClip.width()/2, copyPastePaint);

        copyPastePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mCanvasClip.drawBitmap(mbitmap, rectSrc, mRectDestClip, copyPastePaint);


        Paint mPaintPath = new Paint();

        // Width and dashes are scaled by ratio and scaleRatioX so the line matches the view's
        // stroke, magnified: 8 * 2 * 2.01 ≈ 32 px.
        mPaintPath.setStrokeWidth(mLineWidth*ratio*scaleRatioX);
        mPaintPath.setColor(Color.WHITE);
        mPaintPath.setStyle(Paint.Style.STROKE);
        mPaintPath.setPathEffect(new DashPathEffect(new float[] {20*ratio*scaleRatioX,35*ratio*scaleRatioX}, 0));
        mPaintPath.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));


        // Touch point in magnified bitmap coordinates; the path stores these absolute positions.
        float realTouchX = bitmapTouchX*scaleRatioX;
        float realTouchY = bitmapTouchY*scaleRatioX;

        if(mPath2Magnifier.isEmpty()) {
            Log.e("SomeView", "points = ");
            mPath2Magnifier.moveTo(realTouchX, realTouchY);
        }
        else
            mPath2Magnifier.lineTo(realTouchX, realTouchY);
        float dx1 = -realTouchX;
        float dy1 = -realTouchY;





        // center the path on the touch point inside the magnifier
        mPath2Magnifier.offset(dx1,dy1);



        // Adding half the side on both axes moves the current touch point to the center only
        // because rectDest is square.
        mPath2Magnifier.offset(rectDest.width()/2,rectDest.width()/2);


        mCanvasClip.drawPath(mPath2Magnifier, mPaintPath);

        // Both offsets are undone after drawing so the stored path stays absolute for the next
        // frame's lineTo.
        mPath2Magnifier.offset(-(rectDest.width()/2),-(rectDest.width()/2));

        mPath2Magnifier.offset(-dx1,-dy1);


        mCanvasClip.drawBitmap(mBitmapMagnify, null, mRectDestClip, null);



        copyPastePaint.setXfermode(null);
        copyPastePaint.setColor(MAGNIFY_GLASS_BG_COLOR);
        // A dark disc under the magnifier shows through wherever the composed bitmap is
        // transparent.
        canvas.drawCircle(rectDest.centerX(), rectDest.centerY(), rectDest.width()/2, copyPastePaint);

        canvas.drawBitmap(bitmapMagnifier, null, rectDest, null);


    }


    void init() {
        mScreenWidth = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;



        mPaintCircle = new Paint();
        mPaintClip = new Paint();
        mPaintClip.setStyle(Paint.Style.FILL);
        mPaintClip.setColor(Color.BLACK);

        // Glass image drawn over the zoomed content in every magnifier frame.
        mBitmapMagnify = BitmapFactory.decodeResource(this.getResources(), R.drawable.glass);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        rectSrc = new Rect();
        // Side is half the screen width, e.g. 540 on a 1080 px screen; a left of 0 marks it as not
        // yet placed.
        rectDest = new Rect(0, 0, mScreenWidth/2, mScreenWidth/2);
        mRectDestClip = new Rect(0, 0, rectDest.width(), rectDest.height());

        // Sized once here; rectDest only moves later, so this bitmap and mRectDestClip keep
        // matching its size.
        bitmapMagnifier = Bitmap.createBitmap(rectDest.width(), rectDest.height(), Bitmap.Config.ARGB_8888);


        mCanvasClip = new Canvas(bitmapMagnifier);

        // Get Handles to resources
        context.getResources();

        mInitialAspectRatio = 1;
        mMaintainAspectRatio = false;



        // Both paths are created here, so the touch handlers and onDraw need init to have run.
        mPath = new Path();
        mPath2Magnifier = new Path();

        mDrawPaint.setStrokeWidth(mLineWidth);
        mDrawPaint.setColor(Color.WHITE);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 20 px on and 35 px off; the magnifier scales the same pattern.
        mDrawPaint.setPathEffect(new DashPathEffect(new float[] {20,35}, 0));

        mPaintZoom = new Paint();
        mPaintZoom.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

    }

    /**
     * Reads the image's orientation from MediaStore; -1 when the resolver returns no cursor. The
     * finally block closes the cursor on both return paths.
     */
    public int getOrientation(Context context, Uri photoUri) {
        Cursor cursor = context.getContentResolver().query(photoUri,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor == null) return -1;

        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            } else {
                // Returns -1 when the query yields no row, as for no cursor above.
                return -1;
            }
        } finally {
            cursor.close();
        }
    }




    /**
     * Decodes in two passes because the bounds-only first pass consumes the stream, which is
     * closed and reopened. Returns null after logging on IOException, and finally closes whichever
     * stream is open.
     */
    private Bitmap getBitmap(Uri uri) {
        InputStream in = null;
        try {
            final int IMAGE_MAX_SIZE = 1200000; // 1.2MP
            in = context.getContentResolver().openInputStream(uri);
             angle = getOrientation(context,uri);
            Log.e("SomeView", "Orientation = " + angle);
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();


            int scale = 1;
            // Finds the smallest whole factor whose square brings the pixel count to at most 1.2
            // M: 4000x3000 (12 M) gives 12, 3, 1.33 and then 0.75 M, stopping at 4.
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > IMAGE_MAX_SIZE) {
                scale++;
            }

            Bitmap b = null;
            in = context.getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // Steps back one factor, 3 in that example, so the subsampled image stays above
                // the target and scaling then sets the exact size.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                b = BitmapFactory.decodeStream(in, null, o);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();

                // Height and width whose product is IMAGE_MAX_SIZE at the decoded aspect: for 4:3,
                // y = sqrt(1,200,000 / 1.333) ≈ 948.7 and x ≈ 1264.9, so the scaled bitmap is
                // 1264x948.
                double y = Math.sqrt(IMAGE_MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);
                b.recycle();
                b = scaledBitmap;

                System.gc();
            } else {
                // Images already at or under the limit are decoded at full size.
                b = BitmapFactory.decodeStream(in);
            }
            in.close();
            final Matrix matrix = new Matrix();
            // Only 90 and 270 rotate the matrix; any other value, including -1, leaves the image
            // unrotated.
            if (angle == 90) {
                matrix.postRotate(90);
            } else if (angle == 270) {
                matrix.postRotate(-90);
            }


            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

            return b;
        } catch (IOException e) {
            Log.e("", e.getMessage(),e);
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (IOException ignored) { }
        }
    }




    public Bitmap getBitmap() {
        return mbitmap;
    }
    /**
     * Orientation stored by the last getBitmap(Uri) call; 0 if it has not run.
     */
    public int getAngle(){
        return angle;
    }
}
