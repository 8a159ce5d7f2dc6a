/*
 * openH and closeH first end any animation still running on the expand view. They then either set
 * the final visibility at once or hand off to animateHeight. animateHeight drives the layout
 * height from one value to the other and keeps the holder from being recycled. It stores the
 * animator in the view's tag so a later call can find and end it. Its end listener restores the
 * saved height and sets the final visibility.
 */
package cn.ixsalin.zc.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens (VISIBLE) and closes (GONE) the expand area of a RecyclerView row, optionally by
 * animating its height. The holder is not recycled while it animates.
 */
public class ExpandableViewHoldersUtil {

    private static final long DURATION = 200;

    public static void openH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        end(expandView);
        expandView.setVisibility(View.VISIBLE);
        if (animate) {
            int width = holder.itemView.getWidth();
            // The view is measured at the row's width so that wrapped content gets its real
            // height. Before the row is laid out its width is 0, and the width spec is then left
            // unspecified.
            expandView.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            animateHeight(holder, expandView, 0, expandView.getMeasuredHeight(), true);
        }
    }

    public static void closeH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        end(expandView);
        // Only a visible view is animated; one already GONE, or a call with animate false, is
        // hidden at once.
        if (animate && expandView.getVisibility() == View.VISIBLE) {
            animateHeight(holder, expandView, expandView.getHeight(), 0, false);
        } else {
            expandView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the view's running animation, if any, so that it puts back the height it saved.
     */
    private static void end(View view) {
        if (view.getTag() instanceof Animator) {
            ((Animator) view.getTag()).end();
        }
    }

    private static void animateHeight(final RecyclerView.ViewHolder holder, final View view, int from, int to,
                                      final boolean open) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // The original height, for example WRAP_CONTENT, is restored at the end so that later
        // content changes can still resize the view.
        final int height = params.height;
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs when end() cuts the animation short, so a row that is opened or
                // closed again starts from its real height and visibility.
                params.height = height;
                view.setLayoutParams(params);
                view.setTag(null);
                view.setVisibility(open ? View.VISIBLE : View.GONE);
                holder.setIsRecyclable(true);
            }
        });
        holder.setIsRecyclable(false);
        view.setTag(animator);
        animator.start();
    }
}
