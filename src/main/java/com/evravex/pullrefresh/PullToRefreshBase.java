/*
 * Subclasses supply T and say when it is at its top; this class does the rest. Touches pass
 * through checkDrag, which starts a drag only after a downward move past the touch slop while T is
 * at its top; from then on this layout intercepts, and each move sets the header height to half
 * the finger travel. On release RELEASE opens the header at its natural height and calls
 * onRefresh, any other state closes it, and no new drag starts until onPullDownRefreshComplete
 * resets the state.
 */
package com.evravex.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evravex.wireless.R;

/**
 * A vertical layout holding a header and the refreshable view T. Pulling T down from its top
 * opens the header; released past the header's own height it stays open and the listener's
 * onRefresh runs until onPullDownRefreshComplete closes it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * The state moves RESET to PULL to RELEASE as the header is pulled, back to PULL if pulled
	 * back, and only a release in RELEASE reaches REFRESHING.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final T refreshableView;
	private final View headerLayout;
	private final TextView hintText;
	private final TextView timeText;
	private final ProgressBar progressBar;
	private final int headerHeight;
	private final int touchSlop;
	/**
	 * Package-visible, and also read by PullToRefreshListView for onLoadMore; both readers call it
	 * without a null check, so it must be set before the first refresh or load can start.
	 */
	OnRefreshListener refreshListener;
	private boolean pullRefreshEnabled = true;
	private int state = STATE_RESET;
	private boolean dragging = false;
	private float startY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		hintText = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_hint);
		timeText = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_time);
		progressBar = (ProgressBar) headerLayout.findViewById(R.id.pull_to_refresh_progress);
		// The natural height is the pull distance that arms a refresh; the header starts closed.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(unspecified, unspecified);
		headerHeight = headerLayout.getMeasuredHeight();
		// Height 0 keeps the header hidden until a drag changes these layout params.
		addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 makes T fill whatever height the header leaves.
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when T shows its top, so a downward drag opens the header instead of scrolling T. */
	protected abstract boolean isReadyForPullDown();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public final void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public final void setLastUpdatedLabel(CharSequence label) {
		timeText.setText(getContext().getString(R.string.pull_to_refresh_updated, label));
	}

	public final void onPullDownRefreshComplete() {
		setHeaderHeight(0);
		setState(STATE_RESET);
	}

	/** Ends a load-more; only a list loads more. */
	public void onPullUpRefreshComplete() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true once a drag starts takes the rest of the gesture away from T, so the
		// header moves instead of T scrolling.
		return checkDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!checkDrag(ev))
			// Taking the down event keeps the gesture here when T does not want it.
			return ev.getActionMasked() == MotionEvent.ACTION_DOWN && pullRefreshEnabled;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Half the finger travel since startY, never negative; e.g. 180 px down gives a pull
			// of 90, which reaches RELEASE when the header is 80 px tall.
			int pull = Math.max(0, (int) (ev.getY() - startY) / 2);
			setHeaderHeight(pull);
			setState(pull >= headerHeight ? STATE_RELEASE : STATE_PULL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the next gesture has to cross the slop again before it counts as a drag.
			dragging = false;
			if (state == STATE_RELEASE) {
				// Opening to exactly the natural height shows the whole header during the refresh,
				// however far it was pulled.
				setHeaderHeight(headerHeight);
				setState(STATE_REFRESHING);
				refreshListener.onRefresh();
			} else {
				onPullDownRefreshComplete();
			}
			break;
		}
		return true;
	}

	/** Starts a drag once the finger has moved down past the touch slop while T is at its top. */
	private boolean checkDrag(MotionEvent ev) {
		// While refreshing, touches go straight to T, so T keeps scrolling and no second refresh
		// can begin.
		if (!pullRefreshEnabled || state == STATE_REFRESHING)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only downward motion counts: an upward move, or a T that is not at its top, leaves
			// dragging false and T scrolls normally.
			if (!dragging && ev.getY() - startY > touchSlop && isReadyForPullDown()) {
				dragging = true;
				// Resetting startY leaves the slop distance out of the pull, so the header opens
				// from 0 instead of jumping.
				startY = ev.getY();
			}
			break;
		}
		return dragging;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
		params.height = height;
		// setLayoutParams requests a new layout, which resizes the header and shrinks T below it.
		headerLayout.setLayoutParams(params);
	}

	private void setState(int newState) {
		state = newState;
		// Every state sets both the progress bar and the hint, so the header always matches the
		// current state.
		progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (newState == STATE_RELEASE)
			hintText.setText(R.string.pull_to_refresh_release);
		else if (newState == STATE_REFRESHING)
			hintText.setText(R.string.widgets_loading);
		else
			hintText.setText(R.string.pull_to_refresh_pull);
	}
}
