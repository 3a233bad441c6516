// Stand-in for GuideListener of the ShowCaseView library (com.github.mreram:showcaseview): told when a guide tooltip closes.
package guidecallbacks;

public interface TooltipDismissListener {
    void onDismiss();
}
