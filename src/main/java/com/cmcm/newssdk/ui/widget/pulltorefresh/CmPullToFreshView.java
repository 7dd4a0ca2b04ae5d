/*
 * A container that lets the user drag its content child down past the top or up past the bottom,
 * with indicator children above and below it, and starts a refresh once the drag passes a
 * threshold. Touch events reach handleTouch from both onInterceptTouchEvent and onTouchEvent.
 * During a drag, handleTouch moves the views directly with setTranslationY; on release it calls
 * animateOffset to settle them. That animator feeds currentOffset to PullScrollTask through
 * TranslationUpdateListener, and PullAnimatorListener turns an armed state into a refreshing one
 * and calls the RefreshListener. The shared field state, together with dragPhase, picks the branch
 * each event takes, and RefreshHandler messages end the toast state. Children are recognised by
 * tag in onLayout, so contentView, topView and bottomView stay null until the first layout pass.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.cmcm.newssdk.ui.ThrottledTrigger;
import com.cmcm.newssdk.util.DisplayUtils;

/**
 * 下拉刷新 上拉重试自定义容器控件
 *
 */
public class CmPullToFreshView extends ViewGroup {
	/**
	 * Tag values that mark indicator children; addTopView sets FLAG_TOP, and onLayout and the
	 * indicator updates compare tags without regard to case.
	 */
	static final String FLAG_BOTTOM = ":BOTTOM";
	static final String FLAG_TOP = ":TOP";
	/**
	 * Direction value that makes PullScrollTask move both indicators with the content; -1 moves
	 * only the top one and 1 only the bottom one.
	 */
	static final int DIRECTION_INTERPOLATION= 2;
	/**
	 * Posted 1500 ms after a toast is shown; RefreshHandler then slides the content back.
	 */
	protected static final int MSG_ANIM_ONGOING_DONE = 10;

	/**
	 * Makes RefreshHandler set state to IDLE at once and clear the toast text.
	 */
	protected static final int MSG_ONGOING_RESET = 11;
	
	public CmPullToFreshView(Context context) {
		this(context, null);
	}


	//被拉动的view
	View contentView;

	//顶部指示view
	View topView;

	//底部指示view
	View bottomView;

	public CmPullToFreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		maxFlingVelocity = ViewConfiguration.get(context)
				.getScaledMaximumFlingVelocity();
		// Caps the drag distance in both directions and scales the refresh threshold; it replaces
		// the field's default of 200 with 200 dp in pixels.
		maxPullDistance = DisplayUtils.dipToPx( 200);
		velocityTracker = VelocityTracker.obtain();
	}


	float maxPullDistance = 200;
	/**
	 * AT_MOST and EXACTLY both return the offered size, so the view takes all the space it is
	 * given; UNSPECIFIED gives 0.
	 */
	private int resolveMeasureSize(int measureSpec) {
		int type = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		switch (type) {
		case MeasureSpec.AT_MOST:
			return size;

		case MeasureSpec.EXACTLY:
			return size;

		case MeasureSpec.UNSPECIFIED:
		default:
			return 0;
		}
	}

	/**
	 * Only the latest animator is kept, since each animateOffset call replaces it, and
	 * cancelPendingAnimation can cancel only that one.
	 */
	private ValueAnimator animator;

	/**
	 * 
	 * @param direction
	 *            -1-顶部,1-底部,2-顶部和底部同时移动
	 */
	final void animateOffset(final int to, final boolean animated,
			long duration, int direction) {
		if (contentView == null)
			return;
		// The animation starts from the content's current translation, so a settle continues from
		// wherever a drag or an earlier animation left it.
		animator = ValueAnimator.ofFloat(contentView.getTranslationY(), to);
		// When animated is true, the target also bounces back to 0 in PullAnimatorListener; with
		// animated false the ValueAnimator's default interpolator is used.
		if (animated) {
			animator.setInterpolator(to == 0 ? new DecelerateInterpolator()
					: new AccelerateDecelerateInterpolator());
		}

		// PullScrollTask reads both fields on every frame, so they are set before start.
		scrollDirection = direction;
		currentOffset = contentView.getTranslationY();
		animator.setDuration(duration);
		animator.addUpdateListener(new TranslationUpdateListener(this));
		animator.addListener(new PullAnimatorListener(this,animated, to, direction));
		animator.start();
	}


	/**
	 * 更新下拉进度
	 */
	void updateIndicatorProgress(String direction, float progress) {
		// Progress is ignored while refreshing, so callers that want progress 1.0 shown must push
		// it before setting a FRESHING state.
		if (state == RefreshState.FRESHING_TOP
				|| state == RefreshState.FRESHING_BOTTOM) {
			return;
		}

		// An indicator child that does not implement PullIndicator is still moved but gets no
		// callbacks.
		if (FLAG_TOP.equalsIgnoreCase(direction) && topView != null) {
			if (topView instanceof PullIndicator)
				((PullIndicator) topView).onPullProgress(progress);
		} else if (FLAG_BOTTOM.equalsIgnoreCase(direction)
				&& bottomView != null) {
			if (bottomView instanceof PullIndicator)
				((PullIndicator) bottomView).onPullProgress(progress);
		}
	}

	/**
     * 更新顶部或底部指示view的状态
     */
	void updateIndicatorState(String direction, RefreshState state) {
		if (FLAG_TOP.equalsIgnoreCase(direction) && topView != null) {
			if (topView instanceof PullIndicator)
				((PullIndicator) topView).onStateChanged(state);
		} else if (FLAG_BOTTOM.equalsIgnoreCase(direction)
				&& bottomView != null) {
			if (bottomView instanceof PullIndicator)
				((PullIndicator) bottomView).onStateChanged(state);
		}
	}

	/***触摸事件***/
	private float lastRawY;
	float downY = 0;
	private float touchSlop = 0;
	private VelocityTracker velocityTracker;

	private long lastTouchUpTime = 0;

	/**
	 * Arms a refresh only from IDLE, so it never overrides a refresh in progress or a showing
	 * toast, and the indicator is told only once per threshold crossing.
	 */
	private void setStatNeedFresh(RefreshState state) {
		if (this.state == RefreshState.IDLE) {
			updateIndicatorState((state == RefreshState.NEED_FRESH_TOP ? FLAG_TOP
					: FLAG_BOTTOM), state);

			this.state = state;
		}
	}

	/**
	 * Fraction of maxPullDistance the drag must pass to arm a refresh. With 200 dp the threshold
	 * is about 66.7 dp, or 100 dp when ACTION_DOWN arrives during a toast (0.5). Progress is
	 * distance / (max * ratio), so it reaches 1.0 at the threshold.
	 */
	float dragRatio = 0.33333334f;
	/**
	 * 0 means no pull, 1 means pulling the top indicator and 2 the bottom one. Once set, later
	 * MOVE events stay in that branch even if the content's scrollability changes.
	 */
	private int dragPhase = 0;
	/**
	 * Set on secondary pointer down or up so the next MOVE takes a new baseline from lastRawY
	 * instead of measuring a delta across the pointer change.
	 */
	boolean pointerDownPending = false;
	private float maxFlingVelocity = 0;
	private boolean handleTouch(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downY is the gesture's start, used only for the touch-slop checks; lastRawY is the
			// per-move baseline.
			downY = event.getRawY();
			if (state == RefreshState.SHOW_TOAST) {
				dragRatio = 0.5f;
			} else {
				dragRatio = 0.33333334f;
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Only a drag this view took over is settled. Armed or refreshing states hold the
			// content at the indicator's height, and any other state returns it to 0. Without a
			// bounce, PullAnimatorListener then starts the refresh if a NEED_FRESH state is set.
			if (isPhaseBottom() || isPhaseTop()) {
				if (state == RefreshState.NEED_FRESH_BOTTOM || state == RefreshState.FRESHING_BOTTOM) {
					//停在底部刷新位置
					if (bottomView != null) {
						animateOffset(-bottomView.getHeight(), false, 100, 1);
					}
				} else if (state == RefreshState.NEED_FRESH_TOP
						|| state == RefreshState.FRESHING_TOP) {
					//停在顶部刷新位置
					if (topView != null)
						animateOffset(topView.getHeight(), false,
								100, -1);
				} else {
					animateOffset(0, false, 200, DIRECTION_INTERPOLATION);
				}

			}
			pointerDownPending = false;
			setPhaseIdle();
		}
			break;

		case MotionEvent.ACTION_MOVE: {

			if (pointerDownPending) {
				lastRawY = event.getRawY();
				pointerDownPending = false;
			}
			// A top pull starts only when the content cannot scroll further up and the finger has
			// moved down more than touchSlop from downY; after that, isPhaseTop keeps the branch.
			if (isPhaseTop() || (!canScrollUp() && isDraggingDown(event))) {
				cancelPendingAnimation();
				if (state == RefreshState.SHOW_TOAST) {
					// Dragging while a toast shows ends the toast state at once.
					handler.sendEmptyMessage(MSG_ONGOING_RESET);
				}
				// The finger's movement is halved and added to the current translation, capped at
				// maxPullDistance. Example: with content at 40 px and a 30 px finger move, the new
				// offset is 40 + 15 = 55.
				float newPullDistance = Math.min((event.getRawY() - lastRawY) * 0.5f + contentView
						.getTranslationY(), maxPullDistance);
				// A result below 0 (pushing back past the top) is not applied, but the event is
				// still consumed.
				if (newPullDistance >= 0) {

					contentView.setTranslationY(newPullDistance);
					lastRawY = event.getRawY();
					// Passing the threshold arms the refresh; falling back below it disarms it
					// through clearPendingRefresh.
					if (topView != null && Math.abs(newPullDistance) > maxPullDistance * dragRatio) {
						setStatNeedFresh(RefreshState.NEED_FRESH_TOP);
					} else {
						clearPendingRefresh();
					}

					if (state != RefreshState.FRESHING_TOP)
						updateIndicatorProgress(FLAG_TOP,
								Math.abs(newPullDistance)
										/ (maxPullDistance * dragRatio));

					if (topView != null){
						topView.setTranslationY(newPullDistance);
					}

					setPhaseTop();
				}
				// Returning true here also makes onInterceptTouchEvent ask the parent not to
				// intercept, so the gesture stays with this view.
				return true;

			} else if (isPhaseBottom() || (!canScrollDown() && isDraggingUp(event))) {
				cancelPendingAnimation();
				// Mirror of the top branch: offsets are negative and floored at -maxPullDistance.
				float newPullDistance = Math.max((event.getRawY() - lastRawY) * 0.5f + contentView
						.getTranslationY(), -maxPullDistance);

				if (newPullDistance <= 0) {

					contentView.setTranslationY(newPullDistance);
					lastRawY = event.getRawY();

					if (bottomView != null && Math.abs(newPullDistance) > maxPullDistance * dragRatio) {
						setStatNeedFresh(RefreshState.NEED_FRESH_BOTTOM);
					} else {
						clearPendingRefresh();
					}

					if (state != RefreshState.FRESHING_BOTTOM) {
						updateIndicatorProgress(FLAG_BOTTOM,
								Math.abs(newPullDistance)  / (maxPullDistance * dragRatio));
					}
					if (bottomView != null)
						bottomView.setTranslationY(newPullDistance);

					setPhaseBottom();
				}
				return true;
			}

		}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastRawY = event.getRawY();
			pointerDownPending = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			lastRawY = event.getRawY();
			pointerDownPending = true;
			break;
		default:
			break;
		}
		// Events that are not consumed still update the baseline, so the first pull delta is
		// measured from the previous event.
		lastRawY = event.getRawY();
		return false;
	}
	/**
	 * Reverts only the armed states; refreshing and toast states are left alone.
	 */
	private void clearPendingRefresh() {
		if(state == RefreshState.NEED_FRESH_BOTTOM || state == RefreshState.NEED_FRESH_TOP){
			updateIndicatorState(state == RefreshState.NEED_FRESH_TOP ? FLAG_TOP : FLAG_BOTTOM,
					RefreshState.IDLE);
			this.state = RefreshState.IDLE;
		}
	}

	private boolean isDraggingDown(MotionEvent event) {
		return event.getRawY() - downY > touchSlop;
	}

	/**
	 * On Android, cancel also delivers onAnimationEnd, so PullAnimatorListener's end logic runs
	 * for interrupted animations too. A pending toast dismissal is swapped for an immediate reset
	 * so the toast state does not linger.
	 */
	private void cancelPendingAnimation() {
		if(animator != null) animator.cancel();
		if(handler.hasMessages(MSG_ANIM_ONGOING_DONE)){
			handler.removeMessages(MSG_ANIM_ONGOING_DONE);
			handler.sendEmptyMessage(MSG_ONGOING_RESET);
		}
	}

	private boolean isDraggingUp(MotionEvent event) {
		return event.getRawY() - downY < -touchSlop;
	}

	private void setPhaseIdle() {
		dragPhase = 0;
	}

	private void setPhaseTop() {
		dragPhase = 1;
	}

	private void setPhaseBottom() {
		dragPhase = 2;
	}

	private boolean isPhaseTop() {
		return dragPhase == 1;
	}

	private Handler handler = new RefreshHandler(this);
	/**
	 * Velocity in px/s along y, clamped to maxFlingVelocity, from the movements dispatchTouchEvent
	 * recorded. The tracker is cleared so the next read starts fresh; it returns 0 while the
	 * tracker is released.
	 */
	private float getVy() {
		lastTouchUpTime = (System.currentTimeMillis() - lastTouchUpTime) / 10;
		float vy = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			vy = velocityTracker.getYVelocity();
			velocityTracker.clear();
		}
		return vy;
	}

	private boolean isPhaseBottom() {
		return dragPhase == 2;
	}

	/**
	 * With no content both checks report true, so neither pull branch can start.
	 */
	private boolean canScrollUp(){
		return contentView != null ? contentView.canScrollVertically(-1) : true;
	}

	private boolean canScrollDown(){
		return contentView != null ? contentView.canScrollVertically(1) : true;
	}
	/**
     * 当前刷新状态
     */
	RefreshState state = RefreshState.IDLE;


	/**
	 * Meant to follow a fling. At the bottom edge (checked first, so short content uses it) or the
	 * top edge, it animates to an offset proportional to the velocity and then bounces back.
	 * Example: a velocity of -maxFlingVelocity gives -maxPullDistance / 3.5, about -57 dp for 200
	 * dp. It returns the animation time, or 0 if nothing started.
	 */
	public int autoFling() {
		int duration = 0;
		if (state != RefreshState.FRESHING_TOP
				&& state != RefreshState.FRESHING_BOTTOM) {

			if (!canScrollDown()) {
				int offset = (int) (getVy() / 3.5f * maxPullDistance / maxFlingVelocity);
				animateOffset(offset, true, 200,
						1);
				duration = 200;
			} else if (!canScrollUp()) {
				int offset = (int) (getVy() / 3.5f * maxPullDistance / maxFlingVelocity);
				animateOffset(offset, true, 200,
						-1);
				duration = 200;
			}
		}
		return duration;
	}


	/**
	 * The tag marks the view as the top indicator for onLayout; a bottom indicator needs the
	 * FLAG_BOTTOM tag set by the caller.
	 */
	public void addTopView(View view) {
		view.setTag(FLAG_TOP);
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}



	/**
	 * Starts a refresh without a drag. The listener is called here, and because state is already
	 * FRESHING, PullAnimatorListener does not call it again when the 66 ms move ends.
	 */
	public void startRefresh(Direction direction) {
		cancelPendingAnimation();
		switch (direction) {
		case DOWN:
			updateIndicatorState(FLAG_BOTTOM, RefreshState.FRESHING_BOTTOM);
			// Progress is pushed before state becomes FRESHING_BOTTOM, because
			// updateIndicatorProgress ignores calls once a refresh is in progress.
			updateIndicatorProgress(FLAG_BOTTOM, 1.0f);

			state = RefreshState.FRESHING_BOTTOM;

			if (bottomView != null) {
				animateOffset(-bottomView.getHeight(), false, 66, 1);
			}

			if (listener != null)
				listener.onRefresh(Direction.DOWN);
			break;
		case UP:
			updateIndicatorState(FLAG_TOP, RefreshState.FRESHING_TOP);
			updateIndicatorProgress(FLAG_TOP, 1.0f);

			state = RefreshState.FRESHING_TOP;
			if (topView != null) {
				animateOffset(topView.getHeight(), false, 66, -1);
			}

			if (listener != null)
				listener.onRefresh(Direction.UP);

			break;
		default:
			break;
		}
	}



	/**
	 * A non-empty text is shown in the top indicator while the content slides down 36 dp, and
	 * dismissal is scheduled after 1500 ms. Empty text slides back to 0, and PullAnimatorListener
	 * then resets to IDLE.
	 */
	public void showToast(String toast) {
		cancelPendingAnimation();
		if (!TextUtils.isEmpty(toast)) {
			if (topView != null)
				((FreshTopView) topView).setToastText(toast);
			animateOffset(DisplayUtils.dipToPx(36), false,
					100, DIRECTION_INTERPOLATION);
			// SHOW_TOAST also makes the next ACTION_DOWN use a drag ratio of 0.5.
			state = RefreshState.SHOW_TOAST;
			handler.sendEmptyMessageDelayed(MSG_ANIM_ONGOING_DONE, 1500);
		} else {
			state = RefreshState.SHOW_TOAST;
			animateOffset(0, false, 350, DIRECTION_INTERPOLATION);
		}

	}

	RefreshListener listener;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Gets every event, even ones children consume, so getVy sees the whole gesture. The
		// tracker released on detach is obtained again here once the view is back.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastTouchUpTime = System.currentTimeMillis();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// handleTouch runs here as well as in onTouchEvent, so this view takes the gesture from
		// its child as soon as a pull starts.
		boolean touchEvent = handleTouch(ev);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(touchEvent);
		return touchEvent ? true : super.onInterceptTouchEvent(ev);
	}
	/**
	 * Written by animateOffset and TranslationUpdateListener, read by PullScrollTask.
	 */
	int scrollDirection = 0;
	float currentOffset = 0;

	/**
	 * Frame offsets are applied through this trigger rather than directly in the update listener;
	 * PullScrollTask passes 5 as its interval in milliseconds.
	 */
	ThrottledTrigger scrollTask = new PullScrollTask(this, 5);

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Tags must be null or Strings. Indicators sit just outside the bounds until
			// translated. Children are placed in this view's own coordinates.
			if(FLAG_TOP.equalsIgnoreCase((String)child.getTag())){
				topView = child;
				// Example: when the content is pulled 80 px, the top indicator is translated 80 px
				// too, so its bottom edge meets the content's top.
				child.layout(0, -child.getMeasuredHeight(), r - l, 0);
			}else if (FLAG_BOTTOM.equalsIgnoreCase((String)child.getTag())) {
				bottomView = child;
				child.layout(0, b - t, r - l, b - t + child.getMeasuredHeight());
			} else {
				// The first untagged child becomes the content; later untagged children are laid
				// out full size but never moved.
				if(contentView == null){
					contentView = child;
					contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				}


				child.layout(0, 0, r - l, b - t);
			}
		}
		
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveMeasureSize(widthMeasureSpec);
		int height = resolveMeasureSize(heightMeasureSpec);
		// Children get this view's own specs, so WRAP_CONTENT indicators get measured heights that
		// the layout and the hold positions use.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev)? true : super.onTouchEvent(ev);
	}

	public void setOnFreshListener(RefreshListener l) {
		listener = l;
	}



}
