package nbvc.sdgf.ourty.beruntung.ourtypage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tabs: inflates setLayoutResource(), calls onInitView while the view is made and
 * initData once it stands; loading and event reporting go through the hosting screen.
 */
public abstract class OurtyBaseFragment extends Fragment {

    protected abstract int setLayoutResource();

    protected abstract void onInitView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(setLayoutResource(), container, false);
        // getView() is still null during onInitView, because the view is set only after this
        // method returns.
        onInitView(savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the host's onCreate, once the view is in place, so requireView() works
        // here.
        initData();
    }

    /**
     * The fragment's view, which must exist.
     */
    public View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public void showLoading() {
        // This does nothing while detached or when the host is not an OurtyBaseActivity.
        if (getActivity() instanceof OurtyBaseActivity) {
            ((OurtyBaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof OurtyBaseActivity) {
            ((OurtyBaseActivity) getActivity()).hideLoading();
        }
    }

    public void pushUserBehavior(String eventKey, String description) {
        // This does nothing while detached or when the host is not an OurtyBaseActivity. The event
        // category is then the host's class name, not the fragment's.
        if (getActivity() instanceof OurtyBaseActivity) {
            ((OurtyBaseActivity) getActivity()).pushUserBehavior(eventKey, description);
        }
    }
}
