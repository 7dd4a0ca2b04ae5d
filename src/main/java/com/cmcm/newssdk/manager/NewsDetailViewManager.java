/*
 * Shows news detail views in a full-screen overlay window and manages them as a stack.
 * attachContainer adds the container to the WindowManager and finds its content area. pushView and
 * popView then add and remove NewsDetailNativeBaseView children there, pausing the view beneath
 * and resuming the one on top. detach pops everything, removes the window and notifies the
 * EmptyListener. Key events and lock-screen changes are forwarded to the container or the top
 * view.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.log.Logger;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailNativeBaseView;

import java.util.Stack;

public class NewsDetailViewManager {

    /**
     * Held until reset clears it; getInstance then builds a new one from the next Context.
     */
    private static NewsDetailViewManager instance;
    private ViewGroup contentContainer;
    private ViewGroup containerView;
    private Context context;
    private EmptyListener listener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * Every element must be a NewsDetailNativeBaseView, since pushView, popView and popAll cast
     * without checking. The top element is the visible view.
     */
    private Stack<View> viewStack = new Stack<>();

    /**
     * With a null Context, windowManager stays null and attachContainer does nothing. The window
     * type comes from getDetailViewShowType. The window takes key focus, so Back reaches the
     * container's dispatchKeyEvent.
     */
    private NewsDetailViewManager(Context context) {
        this.context = context;
        if (this.context != null) {
            int detailViewShowType = NewsUISdk.INSTANCE.getDetailViewShowType();
            windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    detailViewShowType,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            layoutParams.windowAnimations = R.style.AnimLeftRight;
        }
    }

    /**
     * Only the first caller's Context is used. If that Context was null, the instance never gets a
     * WindowManager and attachContainer does nothing until reset.
     */
    public static NewsDetailViewManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NewsDetailViewManager.class) {
                if (instance == null) {
                    instance = new NewsDetailViewManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the static reference; an attached window and its views are not detached here.
     */
    public static void reset() {
        instance = null;
    }

    private void notifyIfEmpty() {
        if (viewStack != null) {
            if (viewStack.empty()) {
                if (listener != null) {
                    listener.onEmpty();
                }
            }
        }
    }

    /**
     * Nothing is pushed until attachContainer has set contentContainer; before that the view is
     * silently dropped. The previous top stays in the container, only paused and hidden, so
     * popView can bring it back. Example: pushing B over A pauses and hides A, then B gets
     * onCreate, becomes visible and gets onResume.
     */
    public void pushView(View view) {
        if ((getViewCount() > 0) && (contentContainer != null)) {
            NewsDetailNativeBaseView newsDetailNativeBaseView = (NewsDetailNativeBaseView) peekView();
            newsDetailNativeBaseView.onPause();
            newsDetailNativeBaseView.setVisibility(View.GONE);
        }

        if ((view != null) && (contentContainer != null)) {
            viewStack.push(view);
            contentContainer.addView(view);
            NewsDetailNativeBaseView newsDetailNativeBaseView = (NewsDetailNativeBaseView) view;
            newsDetailNativeBaseView.onCreate();
            newsDetailNativeBaseView.setVisibility(View.VISIBLE);
            newsDetailNativeBaseView.onResume();
        }
    }

    /**
     * On Android M and later, if overlay permission is missing it opens the settings screen and
     * returns without attaching, so the caller must call again once permission is granted.
     * viewGroup must be a NewsDetailNativeContainerView with an R.id.content_fragment child. Any
     * exception here is printed and swallowed.
     */
    public void attachContainer(ViewGroup viewGroup) {
        //add container view to windows manager
        if (viewGroup != null) {
            if (windowManager != null) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(context)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            context.startActivity(intent);
                            return;
                        }
                    }
                    containerView = viewGroup;
                    contentContainer = (ViewGroup) ((NewsDetailNativeContainerView) containerView).findViewById(R.id.content_fragment);
                    windowManager.addView(viewGroup, layoutParams);
                    viewGroup.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setListener(EmptyListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the container's onKeyDown result. With no container attached, Back only resets the
     * singleton, and the method returns false.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        boolean result = false;
        if (containerView != null) {
            result = containerView.onKeyDown(keyCode, event);
        } else {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                reset();
            }
        }
        return result;
    }

    /**
     * Only when a container is attached, it pops and destroys all views, removes the window and
     * clears both container fields. notifyIfEmpty runs in every case, so the listener also fires
     * when detach is called with nothing attached.
     */
    public void detach() {
        //remove container view from windows manager
        if (windowManager != null) {
            if (contentContainer != null) {
                try {
                    popAll();
                    windowManager.removeView(containerView);
                    contentContainer = null;
                    containerView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        notifyIfEmpty();
    }

    /**
     * The bottom view is never popped; with a single view the call only resumes it again. Example:
     * with [A, B], B is paused, hidden, destroyed and removed, then A is resumed and shown.
     */
    public void popView() {
        if (1 < getViewCount()) {
            NewsDetailNativeBaseView newsDetailNativeBaseView = (NewsDetailNativeBaseView) viewStack.pop();
            newsDetailNativeBaseView.onPause();
            newsDetailNativeBaseView.setVisibility(View.GONE);
            newsDetailNativeBaseView.onDestroy();
            contentContainer.removeView(newsDetailNativeBaseView);
        }

        if (getViewCount() > 0) {
            NewsDetailNativeBaseView newsDetailNativeBaseView = (NewsDetailNativeBaseView) peekView();
            newsDetailNativeBaseView.onResume();
            newsDetailNativeBaseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pops exactly the starting count. A view is still popped when contentContainer is null, but
     * then it gets no onPause or onDestroy. An exception from one view is printed and the loop
     * moves on.
     */
    public void popAll() {
        int count = getViewCount();
        if (count > 0) {
            for (; count > 0; count--) {
                NewsDetailNativeBaseView newsDetailNativeBaseView = (NewsDetailNativeBaseView) viewStack.pop();
                if ((newsDetailNativeBaseView != null) && (contentContainer != null)) {
                    try {
                        newsDetailNativeBaseView.onPause();
                        contentContainer.removeView(newsDetailNativeBaseView);
                        newsDetailNativeBaseView.onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null on an empty stack instead of throwing EmptyStackException.
     */
    public View peekView() {
        View result = null;
        int count = getViewCount();
        if (count > 0) {
            result = viewStack.peek();
        }
        return result;
    }

    public int getViewCount() {
        return viewStack.size();
    }

    /**
     * Lock and unlock pause and resume only the top view, and only while a container is attached.
     */
    public void onLocked() {
        Logger.log ("NewsViewManager", " handleLocked ");
        if (containerView != null
                && contentContainer != null
                && viewStack != null
                && getViewCount() > 0) {
            ((NewsDetailNativeBaseView)peekView()).onPause();
        }
    }

    public void onUnlocked() {
        Logger.log ("NewsViewManager"," handleUnLocked ");
        if (containerView != null
                && contentContainer != null
                && viewStack != null
                && getViewCount() > 0) {
            ((NewsDetailNativeBaseView)peekView()).onResume();
        }
    }
}
