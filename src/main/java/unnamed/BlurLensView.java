/*
 * Draws translucent rounded panels behind a set of registered source views, tracking each view's
 * on-screen position, effective alpha and scale on every frame. There are two modes. When a
 * backdrop bitmap and shader are set, each source shows its own captured bitmap, requested by
 * posting mInvalidateTask and delivered through applyCaptures, and it cross-fades from the
 * previous capture. Otherwise a fixed 320×180 blur bitmap is stretched across the view with a lens
 * zoom and optional grain. The generation counter ties captures to layout state: anything that
 * moves sources or resizes the view increments it, so late results are dropped. Highlights,
 * outlines and a focus sweep are drawn on top.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import dev.plume.MainActivity;
import dev.plume.SnapScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class BlurLensView extends View {
    public static final int INITIAL_FLAG = 0;

    /**
     * One entry per registered view; entries persist across frames and carry that view's capture
     * bitmap, shaders and last source rect.
     */
    public final ArrayList<ShaderCache> mSources = new ArrayList<>();
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * When non-null, onDraw schedules per-source captures, and applyCaptures rejects results
     * produced for any other bitmap instance.
     */
    public Bitmap mBackdrop;
    public BitmapShader mBackdropShader;
    public final Paint mBackdropPaint;
    public final Matrix mTmpMatrix = new Matrix();
    /**
     * Fixed pixel size of the blur bitmap built by setBlur; the fallback path in onDraw scales by
     * the same 320 and 180 literals.
     */
    private final int mW = 320;
    private final int mH = 180;
    public Bitmap blur;
    public int edge;
    public boolean grain;
    public float lens;
    public int shade;
    public BitmapShader blurShader;
    public final Rect mVisible = new Rect();
    public final Rect mClipRect = new Rect();
    public final RectF mBounds = new RectF();
    public final Rect mSrcRect = new Rect();
    public final int[] mXY = new int[2];
    /**
     * Scratch pair holding the product of all ancestor scaleX and scaleY values for the source
     * being drawn.
     */
    public final float[] mInvScale = new float[2];
    public Executor executor;
    public final BackgroundWorker mInvalidateTask;
    /**
     * Throttle reference: captures are posted no sooner than 80 ms after this time.
     */
    public long mLastInvalidate;
    /**
     * pending blocks new scheduling in onDraw until applyCaptures clears it; mScheduled marks a
     * posted mInvalidateTask and is cleared when sources move or the view detaches.
     */
    public boolean pending;
    public boolean mScheduled;
    public final float mDensity;
    public final Paint mHighlight;
    public final Paint mGrain;
    public WeakReference<View> mFocusedRef;
    /**
     * Uptime deadline until which onDraw keeps requesting animation frames, for capture fade-ins
     * and the focus sweep.
     */
    public long mAnimateUntil;
    public boolean paused;
    /**
     * NaN until the first focus change, so the first sweep keeps the default left-to-right
     * direction.
     */
    public float lastFocusX = Float.NaN;
    public boolean focusLeft = true;
    public final Matrix mGradMatrix = new Matrix();
    public final Paint mOutlineGlow;
    public final Paint mOutline;
    // Reference size the backdrop shader was rendered for.
    public Pair mRefSize;

    public BlurLensView(MainActivity context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        lens = 1f;
        mRefSize = new Pair(1f, 1f);
        mBackdropPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Multiplies red, green and blue by 0.9 and keeps alpha, so backdrop layers render
        // slightly darker than their source.
        mBackdropPaint.setColorFilter(new ColorMatrixColorFilter(new float[]{
                .9f, 0, 0, 0, 0,
                0, .9f, 0, 0, 0,
                0, 0, .9f, 0, 0,
                0, 0, 0, 1, 0,
        }));
        mInvalidateTask = new BackgroundWorker(3, this);
        mHighlight = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Vertical gradient over 0..1 that mGradMatrix later stretches to each panel's height; it
        // is brightest at the top and fully transparent from 62% down.
        mHighlight.setShader(new LinearGradient(0, 0, 0, 1, new int[]{0x4DFFFFFF, 0x12FFFFFF, 0x00000000,},
                new float[]{0, .38f, .62f}, Shader.TileMode.CLAMP));
        mGrain = new Paint();
        mGrain.setShader(ShaderUtils.noiseShader());
        mOutlineGlow = ShaderUtils.gradientStrokePaint(mDensity, true);
        mOutline = ShaderUtils.gradientStrokePaint(mDensity, false);
        mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPaint.setStyle(Paint.Style.STROKE);
        mFocusPaint.setStrokeWidth(mDensity);
        // Horizontal transparent-white-transparent band over 0..1; the focus sweep scales it to
        // 35% of the panel width and slides it across.
        mFocusPaint.setShader(new LinearGradient(0, 0, 1, 0,
                new int[]{0, 0xffffffff, 0,}, null, Shader.TileMode.CLAMP));
        mLayoutListener = new InvalidateOnLayout(this);
    }

    /**
     * Delivers finished captures. Results apply only if the generation, backdrop bitmap,
     * attachment and size all still match, and only if the number of captured sources equals the
     * current visible count; otherwise they are dropped and a later draw requests again. Each
     * accepted bitmap replaces the entry's current one. The old shader moves to scaledShader, with
     * its size recorded, so onDraw can cross-fade from it over 120 ms.
     */
    public static void applyCaptures(BlurLensView view, int gen, Bitmap backdrop, int width, int height,
                                     ArrayList sources, BooleanHolder outcome, ArrayList results) {
        // Cleared even when results are rejected, so onDraw can schedule the next capture.
        view.pending = false;
        if (view.generation == gen && view.mBackdrop == backdrop && view.isAttachedToWindow()
                && view.getWidth() == width && view.getHeight() == height) {
            int visible = 0;
            for (ShaderCache s : view.mSources) {
                if (!s.srcRect.isEmpty()) visible++;
            }
            // Only apply results captured for the current set of visible sources.
            if (sources.size() == visible) {
                view.paused = outcome.value;
                for (Object o : results) {
                    Triple triple = (Triple) o;
                    ShaderCache cache = (ShaderCache) triple.first;
                    Rect rect = (Rect) triple.second;
                    Bitmap bitmap = (Bitmap) triple.third;
                    // Skips entries removed since the request, or whose source rect moved after
                    // the capture was taken.
                    if (view.mSources.contains(cache) && MediaUtils.safeEquals(cache.srcRect, rect)) {
                        cache.scaledShader = cache.shader;
                        Bitmap old = cache.bitmap;
                        cache.width = old != null ? old.getWidth() : 0;
                        Bitmap old1 = cache.bitmap;
                        cache.height = old1 != null ? old1.getHeight() : 0;
                        cache.bitmap = bitmap;
                        cache.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        cache.dstRect.set(rect);
                        cache.timestamp = SystemClock.uptimeMillis();
                        if (ValueAnimator.areAnimatorsEnabled()) {
                            view.mAnimateUntil = Math.max(view.mAnimateUntil, cache.timestamp + 120L);
                        }
                    }
                }
            }
        }
        // Redraws in every case, so a rejected batch still leads to a fresh missing check in
        // onDraw.
        if (view.isAttachedToWindow()) {
            view.invalidate();
        }
    }

    /**
     * Registers a view. scale becomes the corner radius factor, multiplied by the view's total
     * scale, and circle enables the top highlight. A view already present is not added twice; the
     * call then only redraws.
     */
    public final void addSource(View view, float scale, boolean circle) {
        FieldExtractor dead = new FieldExtractor(10);
        CollectionUtils3.removeAllMatchingInList(mSources, dead);
        for (ShaderCache w : mSources)
            if (w.source.get() == view) {
                invalidate();
                return;
            }

        // The view is held weakly; onDraw skips entries whose view has been collected.
        mSources.add(new ShaderCache(new WeakReference<>(view), scale, circle));
        invalidate();
    }

    /**
     * Maps backdrop shader space from mRefSize to the current size; for example, a 1080×1920
     * reference on a 540×960 view gives a 0.5 scale on both axes. Bumping generation makes any
     * in-flight capture fail the check in applyCaptures. Every cached capture is dropped, so each
     * source is recaptured against the new mapping.
     */
    public final void updateShaderMatrix() {
        BitmapShader bs = mBackdropShader;
        generation++;
        mTmpMatrix.setScale(getWidth() / ((Number) mRefSize.first).floatValue(),
                getHeight() / ((Number) mRefSize.second).floatValue());
        if (bs != null) bs.setLocalMatrix(mTmpMatrix);
        for (ShaderCache w : mSources) {
            w.bitmap = null;
            w.shader = null;
            w.scaledShader = null;
            w.dstRect.setEmpty();
        }
        mBackdropPaint.setShader(bs);
        invalidate();
    }

    /**
     * Incremented whenever captured results may no longer match; volatile, so writes are visible
     * to reads on other threads.
     */
    public volatile int generation;

    /**
     * Keeps frames coming for d milliseconds; onDraw re-posts itself until mAnimateUntil passes.
     */
    public final void scheduled(long d) {
        mAnimateUntil = Math.max(mAnimateUntil,
                SystemClock.uptimeMillis() + d);
        postInvalidateOnAnimation();
    }

    public final Matrix mFitMatrix = new Matrix();
    public final RectF mBitRect = new RectF();
    public final InvalidateOnLayout mLayoutListener;
    public final Paint mFocusPaint;

    public final Bitmap getBlur() {
        return blur;
    }

    public final int getEdge() {
        return edge;
    }

    public final boolean getGrain() {
        return grain;
    }

    public final float getLens() {
        return lens;
    }

    public final int getShade() {
        return shade;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        android.view.ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * Invalidates outstanding captures, cancels a posted request and empties every source rect.
     * applyCaptures then finds no visible sources, and the first draw after reattaching re-detects
     * positions.
     */
    @Override
    public final void onDetachedFromWindow() {
        generation++;
        removeCallbacks(mInvalidateTask);
        mScheduled = false;
        for (ShaderCache w : mSources) {
            w.bitmap = null;
            w.shader = null;
            w.scaledShader = null;
            w.srcRect.setEmpty();
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    public long mFocusStartMs;

    /**
     * For each source, in order: resolve effective alpha and visibility, locate the panel in this
     * view's coordinates and update the capture rect. It then draws the backdrop or blur layer,
     * followed by the highlight, outline and focus sweep, all inside a clip of the source's
     * visible area. Afterwards it decides whether a new capture must be posted.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (mSources.isEmpty()) return;

        final Paint paint = mPaint;
        final Shader shader = blurShader;
        paint.setShader(shader);
        // Window position of this view; it is subtracted from each source's window position to get
        // panel coordinates local to this canvas.
        getLocationInWindow(mXY);
        final int window = mXY[0];
        final int yTopWin = mXY[1];
        final float vXBy = window;
        final float vYBy = yTopWin;
        boolean changed = false;
        boolean missing = false;
        final float[] invScale = mInvScale;
        for (ShaderCache w2 : mSources) {
            final View v = (View) w2.source.get();
            if (v == null) continue;
            float am = 1f;
            int alpha;

            // Effective alpha of the view including all its ancestors.
            View a = v;
            // Multiplies alpha up the parent chain and stops early at 0; for example, a 0.5 view
            // inside a 0.5 parent gives 0.25, which rounds to 64 of 255.
            for (; ; ) {
                if (a == null) {
                    alpha = AdbUtils.clampInt((int) (am * 255f + 0.5f), 0, 255);
                    break;
                }
                am *= a.getAlpha();
                if (am <= 0f) {
                    alpha = 0;
                    break;
                }
                final ViewParent p = a.getParent();
                a = p instanceof View ? (View) p : null;
            }

            // Invisible sources lose their capture and get an empty srcRect, which removes them
            // from the visible counts used here and in applyCaptures.
            if (alpha == 0 || !v.isShown() || !v.getGlobalVisibleRect(mVisible)) {
                w2.bitmap = null;
                w2.shader = null;
                w2.scaledShader = null;
                w2.srcRect.setEmpty();
                continue;
            }

            // The nearest SnapScrollView ancestor is looked up once per entry and held weakly;
            // panels are then clipped to that scroller's visible area.
            if (!w2.dirty) {
                w2.dirty = true;

                ViewParent cursor = v.getParent();
                while (cursor != null && !(cursor instanceof SnapScrollView)) {
                    cursor = cursor.getParent();
                }
                final SnapScrollView found = (SnapScrollView) cursor;
                w2.boundRef = found != null ? new WeakReference<>(found) : null;
            }
            View scroller = w2.boundRef != null ? (View) w2.boundRef.get() : null;
            if (scroller != null && (!scroller.getGlobalVisibleRect(mClipRect)
                    || !mVisible.intersect(mClipRect))) {
                w2.bitmap = null;
                w2.shader = null;
                w2.scaledShader = null;
                w2.srcRect.setEmpty();
                continue;
            }

            {
                // Collects only the ancestors' scales; the view's own scale is folded in
                // separately below.
                float parentScaleX = 1f;
                float parentScaleY = 1f;
                ViewParent pv = v.getParent();
                while (pv instanceof View) {
                    final View vv = (View) pv;
                    parentScaleX *= vv.getScaleX();
                    parentScaleY *= vv.getScaleY();
                    pv = vv.getParent();
                }
                invScale[0] = parentScaleX;
                invScale[1] = parentScaleY;
            }
            final float v2invnx = v.getScaleX() * invScale[0];
            final float v2invny = v.getScaleY() * invScale[1];
            // Bounds are the source's transformed box: its window offset relative to this view,
            // with width and height multiplied by the view's and its ancestors' scale.
            v.getLocationInWindow(mXY);
            final float lXInParent = mXY[0] - vXBy;
            final float rXInParent = lXInParent + v.getWidth() * v2invnx;
            final float tYInParent = mXY[1] - vYBy;
            final float bYInParent = tYInParent + v.getHeight() * v2invny;
            mBounds.set(lXInParent, tYInParent, rXInParent, bYInParent);
            // Corner radii grow with the same combined scale; a scale of 12 on a view drawn at
            // 1.5× gives a radius of 18.
            float rX = w2.scale * v2invnx;
            float rY = w2.scale * v2invny;
            final boolean focused = v.isFocused();

            // Untransformed position of the view, used as the capture rect.
            float scaleLeft = mBounds.left - v.getTranslationX() * invScale[0] + (v2invnx - invScale[0]) * v.getPivotX();
            float scaleTop = mBounds.top - v.getTranslationY() * invScale[1] + (v2invny - invScale[1]) * v.getPivotY();
            mSrcRect.set((int) (float) Math.rint(scaleLeft), (int) (float) Math.rint(scaleTop),
                    (int) (float) Math.rint(v.getWidth() * invScale[0] + scaleLeft),
                    (int) (float) Math.rint(v.getHeight() * invScale[1] + scaleTop));
            Rect t = mSrcRect;
            // Position changes of at most 1 px are ignored, so sub-pixel jitter does not trigger a
            // recapture; any size change does.
            if (w2.srcRect.isEmpty() || Math.abs(w2.srcRect.left - t.left) > 1 || Math.abs(w2.srcRect.top - t.top) > 1
                    || w2.srcRect.width() != t.width() || w2.srcRect.height() != t.height()) {
                w2.srcRect.set(t);
                changed = true;
            }
            // A capture is missing when no bitmap exists or the bitmap was taken for a different
            // rect.
            if (mBackdrop != null && !w2.srcRect.isEmpty() && (w2.bitmap == null
                    || !MediaUtils.safeEquals(w2.dstRect, w2.srcRect))) {
                missing = true;
            }
            canvas.save();
            canvas.clipRect(mVisible.left - vXBy, mVisible.top - vYBy,
                    mVisible.right - vXBy, mVisible.bottom - vYBy);
            final Shader bs = mBackdropShader;
            if (bs != null) {
                // cached is a capture taken for an old rect, still shown stretched into the new
                // bounds until a replacement arrives; toDraw prefers a capture that matches.
                final Bitmap cached = (w2.bitmap != null && !MediaUtils.safeEquals(w2.dstRect, w2.srcRect))
                        ? w2.bitmap
                        : null;
                final Bitmap toDraw = w2.bitmap != null && MediaUtils.safeEquals(w2.dstRect, w2.srcRect)
                        ? w2.bitmap
                        : cached;
                // op is the alpha of the top layer. It is 0 with no capture, and full alpha for a
                // stale capture. For a fresh capture it ramps from 0 to alpha over 120 ms from
                // lastUsed, or is immediate if animations are disabled.
                int op;
                if (toDraw == null) {
                    op = 0;
                } else if (cached == null) {
                    // Fresh capture fades in.
                    long diff = SystemClock.uptimeMillis() - w2.timestamp;
                    if (ValueAnimator.areAnimatorsEnabled()) {
                        op = (int) (AdbUtils.clamp01(diff / 120f) * alpha);
                    } else op = alpha;
                } else op = alpha;

                // Once the top layer reaches full alpha, the previous capture is no longer needed.
                if (op == alpha) w2.scaledShader = null;
                final Shader prev = w2.scaledShader;
                // The under-layer alpha is chosen so both layers together composite to alpha:
                // under = (alpha − op) × 255 / (255 − op). With alpha 200 and op 100 that gives
                // 164, and 100/255 + 164/255 × 155/255 ≈ 200/255. The op == 255 test avoids
                // dividing by zero.
                if (op < alpha && prev != null) {
                    mBitRect.set(0f, 0f, w2.width, w2.height);
                    mFitMatrix.setRectToRect(mBitRect, mBounds, Matrix.ScaleToFit.FILL);
                    prev.setLocalMatrix(mFitMatrix);
                    mBackdropPaint.setShader(prev);
                    mBackdropPaint.setAlpha(op == 255 ? 0 : (int) ((alpha - op) * 255f / (255 - op)));
                    canvas.drawRoundRect(mBounds, rX, rY, mBackdropPaint);
                } else if (op < alpha) {
                    mFitMatrix.set(mTmpMatrix);
                    mFitMatrix.postScale(lens, lens, mBounds.centerX(), mBounds.centerY());
                    bs.setLocalMatrix(mFitMatrix);
                    mBackdropPaint.setShader(bs);
                    mBackdropPaint.setAlpha(op == 255 ? 0 : (int) ((alpha - op) * 255f / (255 - op)));
                    canvas.drawRoundRect(mBounds, rX, rY, mBackdropPaint);
                }
                final Shader curShader = w2.shader;
                // The capture bitmap is stretched to fill the transformed bounds, so it follows
                // the view's scale.
                if (toDraw != null && curShader != null && (op > 0)) {
                    mBitRect.set(0, 0, toDraw.getWidth(), toDraw.getHeight());

                    mFitMatrix.setRectToRect(mBitRect, mBounds, Matrix.ScaleToFit.FILL);
                    curShader.setLocalMatrix(mFitMatrix);
                    mBackdropPaint.setShader(curShader);
                    mBackdropPaint.setAlpha(op);
                    canvas.drawRoundRect(mBounds, rX, rY, mBackdropPaint);
                }
            } else if (shader != null) {
                // Fallback blur path: stretches the 320×180 bitmap over the whole view (×3.375 on
                // a 1080-wide view), then zooms by lens around the panel centre.
                mFitMatrix.setScale(getWidth() / 320f, getHeight() / 180f);
                mFitMatrix.postScale(lens, lens, mBounds.centerX(), mBounds.centerY());
                shader.setLocalMatrix(mFitMatrix);
                paint.setAlpha(alpha);
                canvas.drawRoundRect(mBounds, rX, rY, paint);
                if (grain) {
                    mGrain.setAlpha(alpha);
                    canvas.drawRoundRect(mBounds, rX, rY, mGrain);
                }
            }
            // Maps the unit gradients to the panel, so y 0..1 becomes the top..bottom of mBounds.
            mGradMatrix.setScale(1, mBounds.height());
            mGradMatrix.postTranslate(0, mBounds.top);
            if (w2.circular) {
                mHighlight.getShader().setLocalMatrix(mGradMatrix);
                // Unfocused highlights use 3/4 of alpha, and the result is halved again over
                // backdrop captures; alpha 255 gives 191, or 95 with a backdrop.
                mHighlight.setAlpha((focused ? alpha : alpha * 3 / 4) / (mBackdropShader != null ? 2 : 1));
                canvas.drawRoundRect(mBounds, rX, rY, mHighlight);
            }
            int edgeAlpha = edge;
            if (edgeAlpha != 0) {
                // Focus adds 64 to the outline glow, which is then scaled by the source alpha;
                // edge 100 at alpha 255 becomes 164. The inner outline uses shade instead.
                if (focused) edgeAlpha += 64;
                mOutlineGlow.setAlpha(edgeAlpha * alpha / 255);
                mOutline.setAlpha(shade * alpha / 255);
                ShaderUtils.drawOutlinedRoundRect(canvas, mBounds, rX, rY, mGradMatrix,
                        mOutlineGlow, mOutline);
            }
            if (focused) {
                final Paint focusPaint = mFocusPaint;
                final Matrix focusMatrix = mGradMatrix;
                final RectF focusBounds = mBounds;
                long focusNow = SystemClock.uptimeMillis();
                View fv = mFocusedRef != null ? mFocusedRef.get() : null;
                // On a focus change the sweep restarts, and its direction follows the movement:
                // moving right, or staying in place, sweeps left to right. Frames are requested
                // for the 120 ms delay plus the 350 ms sweep.
                if (fv != v) {
                    mFocusedRef = new WeakReference<>(v);
                    mFocusStartMs = focusNow;
                    if (!Float.isNaN(lastFocusX))
                        focusLeft = focusBounds.centerX() >= lastFocusX;

                    lastFocusX = focusBounds.centerX();
                    mAnimateUntil = Math.max(mAnimateUntil,
                            focusNow + 120 + 350);
                }
                if (ValueAnimator.areAnimatorsEnabled()) {
                    // Sweep a highlight across the top edge after a short delay.
                    final float focusElapsedSpinT = (focusNow - mFocusStartMs - 120) / 350f;
                    final Float focusT = focusElapsedSpinT
                            >= 0 && focusElapsedSpinT <= 1 ? focusElapsedSpinT : null;
                    if (focusT != null) {
                        final float ft = focusT;
                        // The band is 35% of the panel width, and its offset runs from left −
                        // sweep to right. A 200 px panel moves its 70 px band from 70 px before
                        // the left edge to the right edge. Alpha peaks at 51 of 255, scaled by
                        // source alpha, halfway through.
                        final float sweep = focusBounds.width() * .35f;
                        focusMatrix.setScale(sweep, 1f);
                        focusMatrix.postTranslate(
                                (focusBounds.width() + sweep)
                                        * (focusLeft ? ft : 1 - ft)
                                        + (focusBounds.left - sweep), 0f);
                        final Shader s = focusPaint.getShader();
                        s.setLocalMatrix(focusMatrix);
                        focusPaint.setAlpha((int) (Math.sin(ft * Math.PI) * 51.0 * alpha / 255.0));
                        canvas.save();
                        // Limited to the top third of the panel. The 1-density stroke is inset by
                        // half its width so it stays inside the panel, and mBounds is restored
                        // afterwards because it is shared.
                        canvas.clipRect(focusBounds.left, focusBounds.top,
                                focusBounds.right, focusBounds.height() / 3
                                        + focusBounds.top);
                        final float in = mDensity / 2;
                        focusBounds.inset(in, in);
                        canvas.drawRoundRect(focusBounds, rX - in, rY - in,
                                focusPaint);
                        focusBounds.inset(-in, -in);
                        canvas.restore();
                    }
                }
            }
            canvas.restore();
        }
        // Capture scheduling applies only in backdrop mode, and only while applyCaptures has not
        // reported paused.
        if (mBackdrop != null && !paused) {
            // Any moved or resized source invalidates in-flight captures, cancels a posted request
            // and restarts the 80 ms throttle, so captures wait until movement settles.
            if (changed) {
                ++generation;
                mLastInvalidate = SystemClock.uptimeMillis();
                removeCallbacks(mInvalidateTask);
                mScheduled = false;
            }
            int visibleN = 0;
            for (ShaderCache s : mSources) {
                if (!s.srcRect.isEmpty()) visibleN++;
            }
            // A new capture is needed when a bitmap is missing or its size no longer fits.
            boolean have = missing;
            if (!have) {
                for (ShaderCache s : mSources) {
                    Bitmap b = s.bitmap;
                    if (b != null && !s.srcRect.isEmpty()) {
                        // Bitmap size expected for this rect given how many sources are visible; a
                        // mismatch, for example after the visible count changes, forces a
                        // recapture.
                        Pair size = ShaderUtils.scaledSize(s.srcRect.width(), s.srcRect.height(), visibleN);
                        if (!size.equals(new Pair(b.getWidth(), b.getHeight()))) {
                            have = true;
                            break;
                        }
                    }
                }
            }
            // Posts at most one request. The delay is 80 ms minus the time since mLastInvalidate:
            // 50 ms if the last reset was 30 ms ago, or none if more than 80 ms have passed.
            if (have && !mScheduled && !pending) {
                mScheduled = true;
                final long dt = 80L - (SystemClock.uptimeMillis() - mLastInvalidate);
                postDelayed(mInvalidateTask, dt < 0L ? 0L : dt);
            }
        }
        // Keeps frames coming while a fade or sweep is running.
        if (SystemClock.uptimeMillis() < mAnimateUntil)
            postInvalidateOnAnimation();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rescales the backdrop mapping and discards captures sized for the old dimensions.
        updateShaderMatrix();
    }

    /**
     * Builds the 320×180 fallback blur bitmap from ARGB pixels in row order, so argb must hold at
     * least 57,600 values. Null clears it, and then nothing is drawn for the sources unless a
     * backdrop shader is set.
     */
    public final void setBlur(int[] argb) {
        Bitmap newBlur = null;
        if (argb != null) {
            newBlur = Bitmap.createBitmap(argb, mW, mH,
                    Bitmap.Config.ARGB_8888);
        }
        this.blur = newBlur;

        blurShader = newBlur != null ?
                new BitmapShader(newBlur, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null;

        invalidate();
    }

    /**
     * Outline glow alpha before the focus boost and source alpha scaling; redraws only when the
     * value changes.
     */
    public final void setEdge(int i) {
        if (edge != i) invalidate();
        edge = i;
    }

    public final void setGrain(boolean b) {
        if (grain != b) invalidate();

        grain = b;
    }

    /**
     * Zoom factor applied around each panel's centre to the blur or live backdrop shader; 1 means
     * no zoom.
     */
    public final void setLens(float f) {
        if (lens != f) invalidate();

        lens = f;
    }

    public final void setShade(int i) {
        if (shade != i) invalidate();
        shade = i;
    }
}
