package nav.fragment.core;

/**
 * A screen of the single-activity fragment stack.
 */
public interface IFragment {
    /**
     * Back pressed while this fragment is on top; true when it handled it.
     */
    boolean onBackPressedSupport();
}
