/*
 * Answers drag questions for one of three owners picked by kind: 0 casts owner to
 * BottomSheetBehavior, 1 to SideSheetBehavior, and the default branches treat it as a
 * DragTopLayout. F decides whether a touched child may be taken, b and c bound its position, l and
 * m report ranges, u reacts to a state value, v follows each position change, and w picks where a
 * released view goes. The sheet branches mostly read the behavior's fields and call back into it.
 * The DragTopLayout branch of v also stores offset, ratio and state on the layout, and on reaching
 * EXPANDED or COLLAPSED it opens or closes the home screen's search UI.
 */
package app.ui.misc;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import broadcast.LocalBroadcast;

import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import compat.HostActivity;

import drag.DragState;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

import listeners.AppUtils;
import app.ui.listeners.NativeAdCallback;

import app.icons.RecentAppsFragment;

import home.HomeFragment;
import home.SearchFragment;

import sheet.SheetDelegate;

import tags.TagBuilder;

import util.MathUtil;

public final class DragCallback extends com.bumptech.glide.e_2 {
    public final int kind;
    public final Object owner;

    /**
     * owner is untyped and each method casts it according to kind, so the pair must match or the
     * first callback throws ClassCastException.
     */
    public DragCallback(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    private final void placeholder(int state) {
    }

    @Override
    public final boolean F(View capturedChild, int pointerId) {
        Object obj = null;
        boolean z = false;
        View viewRef;
        switch (kind) {
            case 0:
                // The bottom sheet refuses when L is 1 or a0 is set. When L is 3 and the touching
                // pointer is Y, it also refuses if the view held by V can still scroll toward its
                // top. Otherwise only the view held by U may be taken.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) owner;
                int i = bottomSheetBehavior.L;
                if (i == 1 || bottomSheetBehavior.a0) {
                    return false;
                }
                if (i == 3 && bottomSheetBehavior.Y == pointerId) {
                    Reference reference = bottomSheetBehavior.V;
                    if (reference != null) {
                        viewRef = (View) reference.get();
                        if (viewRef != null && viewRef.canScrollVertically(-1)) {
                            return false;
                        }
                    } else {
                        viewRef = null;
                    }
                }
                System.currentTimeMillis();
                Reference viewReference = bottomSheetBehavior.U;
                if (viewReference != null && viewReference.get() == capturedChild) {
                    z = true;
                }
                return z;
            case 1:
                // The side sheet accepts only while h is not 1 and the child is the view held by
                // n; a null or cleared reference leaves obj null, so nothing matches.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
                boolean z2 = sideSheetBehavior.h != 1;
                Reference sheetReference = sideSheetBehavior.n;
                if (sheetReference != null) {
                    obj = sheetReference.get();
                }
                if (z2 && obj == capturedChild) {
                    z = true;
                }
                return z;
            default:
                // Touching q while C is set passes p and the same pointer to n.b and refuses q
                // itself; apart from that case, only p is accepted.
                DragTopLayout dragTopLayout = (DragTopLayout) owner;
                View view = dragTopLayout.q;
                if (capturedChild == view && dragTopLayout.C) {
                    dragTopLayout.n.b(dragTopLayout.p, pointerId);
                    return false;
                }
                if (capturedChild == dragTopLayout.p) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public int b(View child, int left) {
        switch (kind) {
            // The bottom sheet keeps horizontal position fixed at the child's left, and the side
            // sheet hands left to MathUtil.clamp with the delegate's expanded offset and m as
            // bounds.
            case 0 : return child.getLeft();
            case 1: SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
                return MathUtil.clamp(left, sideSheetBehavior.a.getExpandedOffset(), sideSheetBehavior.m);
            default : return super.b(child, left);
            
        }
        
    }

    @Override
    public final int c(View child, int top) {
        switch (kind) {
            case 0 : BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) owner;
                return MathUtil.clamp(top, bottomSheetBehavior.x(), m());
            case 1:
                return child.getTop();
            // With y set, top only has the floor paddingTop plus z; otherwise it is also capped at
            // s. For example, padding 0, z 100 and s 600 turn 50 into 100, and 700 into 600, or
            // leave 700 as is when y is set.
            default : DragTopLayout dragTopLayout = (DragTopLayout) owner;
               
                if (dragTopLayout.y) {
                    return Math.max(top, dragTopLayout.getPaddingTop() + dragTopLayout.z);
                }
                return Math.min(dragTopLayout.s, Math.max(top, dragTopLayout.getPaddingTop() + dragTopLayout.z));
                
        }
        
    }

    @Override
    public int l(View child) {
      switch (kind) {
            case 1: SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
                return sideSheetBehavior.m;
            default : return super.l(child);
            
        }
        
    }

    @Override
    public int m() {
        switch (kind) {
            // Only an exact 2 reads DragTopLayout's o, so kind 1 and any other value use super.
            case 0 : BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) owner;
                return bottomSheetBehavior.I ? bottomSheetBehavior.T : bottomSheetBehavior.G;
            case 2 : return ((DragTopLayout) owner).o;
            default : return super.m();
        }
      
    }

    @Override
    public final void u(int i) {
        switch (kind) {
            // Only the value 1 acts: the bottom sheet calls C(1) when K is set and the side sheet
            // calls r(1) when g is set, and the DragTopLayout kind ignores every value.
            case 0: if (i == 1) {
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) owner;
                if (bottomSheetBehavior.K) {
                    bottomSheetBehavior.C(1);
                    return;
                }
                return;
            }
                return;
            case 1: if (i == 1) {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
                if (sideSheetBehavior.g) {
                    sideSheetBehavior.r(1);
                    return;
                }
                return;
            }
                return;
            default : return;
        }
        
        
    }

    @Override
    public final void v(View view, int left, int top) {
        switch (kind) {
            case 0: ((BottomSheetBehavior) owner).t(top);
                return;
            // When the sheet view held by o has margin params, its rightMargin becomes m minus the
            // dragged view's left whenever that left is at most m. For example, m 1080 and left
            // 780 give 300. The params are set again even when unchanged.
            case 1 : SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
                Reference reference = sideSheetBehavior.o;
                View sheetView;
                if (reference != null) {
                    sheetView = (View) reference.get();
                } else {
                    sheetView = null;
                }
                if (sheetView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams =
                            (ViewGroup.MarginLayoutParams) sheetView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        SheetDelegate delegate = sideSheetBehavior.a;
                        int viewLeft = view.getLeft();
                        int right = view.getRight();
                        int parentWidth = ((SideSheetBehavior) delegate.behavior).m;
                        if (viewLeft <= parentWidth) {
                            marginLayoutParams.rightMargin = parentWidth - viewLeft;
                        }
                        sheetView.setLayoutParams(marginLayoutParams);
                    }
                }
                Set set = sideSheetBehavior.s;
                if (!set.isEmpty()) {
                    SheetDelegate delegate = sideSheetBehavior.a;
                    Object behavior = delegate.behavior;
                    delegate.getExpandedOffset();
                    Iterator it = set.iterator();
                    if (!it.hasNext()) {
                        return;
                    }
                    throw TagBuilder.castFailure(it);
                }
            return;
              // Stores top in r, requests layout and sets t to the share of the way from z to s.
              // For example, z 100, s 600 and top 350 give 0.5. Because the division is in float,
              // s equal to z gives NaN or infinity rather than an exception.
              default : DragTopLayout dragTopLayout = (DragTopLayout) owner;
                dragTopLayout.r = top;
                dragTopLayout.requestLayout();
                float currentOffset = dragTopLayout.r;
                int minTop = dragTopLayout.z;
                float ratio = dragTopLayout.t = (currentOffset - minTop) / (dragTopLayout.s - minTop);
               
                if (dragTopLayout.E) {
                    dragTopLayout.D = false;
                    dragTopLayout.E = false;
                    dragTopLayout.F = Float.MAX_VALUE;
                }
                // With w present, the ratio is passed to applyTranslationOffset, and u latches
                // true once t exceeds x; nothing here sets it back.
                if (dragTopLayout.w != null) {
                    NativeAdCallback.applyTranslationOffset(ratio);
                    if (dragTopLayout.t > dragTopLayout.x && !dragTopLayout.u) {
                        dragTopLayout.u = true;
                    }
                }
                // A top at most paddingTop plus z gives COLLAPSED, an r of at least q's height
                // gives EXPANDED, and anything between gives SLIDING. For example, padding 0, z
                // 100 and q height 600 make 100 collapsed, 600 expanded and 350 sliding.
                int currentTop = dragTopLayout.r;
                int paddingTop = dragTopLayout.getPaddingTop() + dragTopLayout.z;
                DragState expanded = DragState.EXPANDED;
                DragState collapsed = DragState.COLLAPSED;
                if (currentTop <= paddingTop) {
                    dragTopLayout.G = collapsed;
                } else if (dragTopLayout.r >= dragTopLayout.q.getHeight()) {
                    dragTopLayout.G = expanded;
                } else {
                    dragTopLayout.G = DragState.SLIDING;
                }
                // The listener's target is cast to HomeFragment. The UI steps below run on every
                // call that ends in EXPANDED or COLLAPSED, not only on the change into it, and
                // SLIDING does nothing.
                NativeAdCallback nativeAdCallback = dragTopLayout.w;
                if (nativeAdCallback != null) {
                    DragState currentState = dragTopLayout.G;
                    HomeFragment homeFragment = (HomeFragment) nativeAdCallback.target;
                    // Expanded opens the search box. If the search field exists, it takes focus, a
                    // RELOAD_RECENT_FRAGMENT local broadcast goes out, the loading layout fades in
                    // over 300 ms and another task runs 200 ms later. The pulse container is then
                    // set to GONE.
                    if (currentState == expanded) {
                        SearchFragment.animateSearchBox(homeFragment.activity, true);
                        View view2 = SearchFragment.searchEditText;
                        if (view2 != null) {
                            view2.requestFocus();
                            HostActivity activity = homeFragment.activity;
                            Intent intent = new Intent("RELOAD_RECENT_FRAGMENT");
                            LocalBroadcast.getInstance(activity).sendBroadcast(intent);
                            
                            C_2.G(homeFragment.activity);
                            View view3 = RecentAppsFragment.loadingLayout;
                            if (view3 != null) {
                                view3.animate().alpha(1.0f).setDuration(300L);
                            }
                            new Handler().postDelayed(new androidx.emoji2.text.j_2(20), 200L);
                        }
                        View view4 = HomeFragment.pulseContainer;
                        if (view4 != null) {
                            view4.setVisibility(8);
                            return;
                        }
                        return;
                    } else if (currentState == collapsed) {
                        SearchFragment.animateSearchBox(homeFragment.activity, false);
                        TextView textView = SearchFragment.searchEditText;
                        if (textView != null) {
                            textView.setText("");
                        }
                        View view5 = RecentAppsFragment.loadingLayout;
                        if (view5 != null) {
                            view5.setAlpha(0.0f);
                        }
                        
                        AppUtils.hideKeyboard(homeFragment.k());
                        View view6 = HomeFragment.pulseContainer;
                        if (view6 != null) {
                            view6.setVisibility(0);
                            return;
                        }
                        return;
                    }
                }
            
            return;
        }
       
    }

    @Override
    public final void w(View releasedChild, float xvel, float yvel) {
        int i;
        switch (kind) {
            // Picks the code passed to E. Every branch below assigns 3, 4, 5 or 6, so the starting
            // 6 never survives on its own.
            case 0 : i = 6;
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) owner;
            
                // An upward fling, with negative yvel, gives 3 when b is set. Otherwise it gives 6
                // if the top is still greater than E, and 3 if not.
                if (!(yvel < 0.0f)) {
                    if (bottomSheetBehavior.I && bottomSheetBehavior.D(releasedChild, yvel)) {
                        
                        if (!(Math.abs(xvel) < Math.abs(yvel)) || !(yvel > bottomSheetBehavior.d)) {
                            if (releasedChild.getTop() <= (bottomSheetBehavior.x() + bottomSheetBehavior.T) / 2) {
                                if (!bottomSheetBehavior.b && Math.abs(releasedChild.getTop() - bottomSheetBehavior.x()) >= Math.abs(releasedChild.getTop() - bottomSheetBehavior.E)) {
                                    i = 6;
                                } else {
                                    i = 3;
                                }
                            } else {
                                i = 5;
                            }
                        } else {
                            i = 5;
                        }
                    } else if (yvel == 0.0f || Math.abs(xvel) > Math.abs(yvel)) {
                        int top = releasedChild.getTop();
                        if (bottomSheetBehavior.b) {
                            if (Math.abs(top - bottomSheetBehavior.D_2) >= Math.abs(top - bottomSheetBehavior.G)) {
                                i = 4;
                            } else {
                                i = 3;
                            }
                        } else {
                            int halfExpandedOffset = bottomSheetBehavior.E;
                            if (top >= halfExpandedOffset) {
                                if (Math.abs(top - halfExpandedOffset) >= Math.abs(top - bottomSheetBehavior.G)) {
                                    i = 4;
                                } else {
                                    i = 6;
                                }
                            } else if (top >= Math.abs(top - bottomSheetBehavior.G)) {
                                i = 6;
                            } else {
                                i = 3;
                            }
                        }
                    } else if (!bottomSheetBehavior.b && Math.abs(releasedChild.getTop() - bottomSheetBehavior.E) < Math.abs(releasedChild.getTop() - bottomSheetBehavior.G)) {
                        i = 6;
                    } else {
                        i = 4;
                    }
                } else if (!bottomSheetBehavior.b) {
                    int top2 = releasedChild.getTop();
                    System.currentTimeMillis();
                    if (top2 > bottomSheetBehavior.E) {
                        i = 6;
                    } else {
                        i = 3;
                    }
                } else {
                    i = 3;
                }
                bottomSheetBehavior.getClass();
                bottomSheetBehavior.E(releasedChild, i, true);
                return;
            case 1:        i = 3;
            SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) owner;
            SheetDelegate delegate = sideSheetBehavior.a;
                delegate.getClass();
               
                // A leftward fling keeps 3. Otherwise, when the right edge plus k times xvel
                // exceeds 0.5 in size, the code is 5 if xvel outweighs yvel with yvel above 500,
                // or if the left edge is past the midpoint of m and the expanded offset (m 1080
                // and offset 280 give 680); if not, it is 3.
                if (!(xvel < 0.0f)) {
                    if (Math.abs(releasedChild.getRight() + (((SideSheetBehavior) delegate.behavior).k * xvel)) > 0.5f) {
                        if (Math.abs(xvel) > Math.abs(yvel) && yvel > 500 ||
                                releasedChild.getLeft() > (((SideSheetBehavior) delegate.behavior).m + delegate.getExpandedOffset()) / 2) {
                            i = 5;
                        } else {
                            i = 3;
                        }
                    } else if (xvel == 0.0f || !(Math.abs(xvel) > Math.abs(yvel))) {
                        int left = releasedChild.getLeft();
                        if (Math.abs(left - delegate.getExpandedOffset()) < Math.abs(left - ((SideSheetBehavior) delegate.behavior).m)) {
                            i = 3;
                        } else {
                            i = 5;
                        }
                    } else {
                        i = 5;
                    }
                }
                sideSheetBehavior.t(releasedChild, i, true);
            return;
                default : 
                    int totalTop;
                    int peakTop;
                // The target top is paddingTop plus s when moving down or already past s, and
                // paddingTop plus z otherwise. For example, padding 0, z 100, s 600 and r 650 with
                // yvel 0 give 600. The left edge stays as is, and both values go to n.o before a
                // redraw is posted.
                DragTopLayout dragTopLayout = (DragTopLayout) owner;
                if (yvel > 0.0f || dragTopLayout.r > dragTopLayout.s) {
                   
                    totalTop = dragTopLayout.getPaddingTop() + dragTopLayout.s;
                } else {
                    totalTop = dragTopLayout.getPaddingTop() + dragTopLayout.z;
                }
                peakTop = totalTop;
                
                dragTopLayout.n.o(releasedChild.getLeft(), peakTop);
                dragTopLayout.postInvalidate();
                return;
                
                
        }
       
    }
}
