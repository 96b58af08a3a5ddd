/*
 * A fragment page whose whole content is the fragment_two layout; its view and data setup hooks do
 * nothing, so the layout is shown as it is.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece;

import android.os.Bundle;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseFragment;

public class TwoFragment extends OurtyBaseFragment {

    @Override
    protected void onInitView(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.fragment_two;
    }

    @Override
    protected void initData() {

    }
}
