/*
 * Hosts a three-tab home screen where tapping one of three text tabs changes which fragment is
 * visible in the app_home_fragment container and recolours the tab bar. Each fragment is created
 * on its first selection and after that is only hidden and shown, so it stays alive across tab
 * switches. mFragment tracks the fragment currently visible. onLoadDataRemote opens the first tab,
 * and the back key needs two presses within two seconds to close the screen.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign.open;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.OneFragment;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.ThreeFragment;
import nbvc.sdgf.ourty.beruntung.ourtypage.ourtypiece.TwoFragment;
import nbvc.sdgf.ourty.beruntung.ourtyutils.StringUtils;
import nbvc.sdgf.ourty.beruntung.ourtyutils.ToastUtil;

public class OpenAppActivity extends OurtyBaseActivity {

    @BindView(R.id.one_page)
    TextView onePage;
    @BindView(R.id.two_page)
    TextView twoPage;

    @BindView(R.id.three_user)
    TextView threeUser;

    /**
     * Each stays null until its tab is first chosen; the null check in the tab methods decides
     * between adding the fragment and just showing it.
     */
    private OneFragment oneFragment;
    private TwoFragment twoFragment;
    private ThreeFragment threeFragment;

    @BindView(R.id.app_home_fragment)
    FrameLayout appHomeFragment;
    @BindView(R.id.app_home_re)
    LinearLayout appHomeRe;

    private FragmentManager mFragmentManager;

    /**
     * The fragment shown last, which is hidden at the start of the next switch; it is null only
     * before the first tab opens.
     */
    private Fragment mFragment = null;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public int setLayoutResource() {
        return R.layout.activity_ourty_open;
    }

    @Override
    protected void onInitView() {
        // Fills the @BindView fields and wires the @OnClick handler; the tab methods touch
        // onePage, twoPage and threeUser, so this has to run before them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onLoadDataRemote() {
        oneFragment();
    }


    /**
     * Hides the previously visible fragment and, in the same transaction, either adds the given
     * one to the container (add true, first selection) or shows it again (add false). Example: on
     * the first tap of two_page, oneFragment is hidden and the new TwoFragment is added; a later
     * tap of one_page hides twoFragment and shows oneFragment again.
     */
    private void addFragmentIntoFM(Fragment fragment, boolean add) {
        // The manager is fetched lazily on the first switch and reused afterwards.
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        fragments.add(fragment);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (this.mFragment != null) {
            ft.hide(this.mFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, at the cost of the change possibly being lost if the activity is restored.
        if (add) {
            ft.add(R.id.app_home_fragment, fragment);
            // 提交
            ft.commitAllowingStateLoss();
        } else {
            ft.show(fragment).commitAllowingStateLoss();
        }
        // Recorded after the commit so the next switch knows which fragment to hide.
        this.mFragment = fragment;
    }

    @OnClick({R.id.one_page, R.id.two_page, R.id.three_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.one_page:
                oneFragment();
                break;
            case R.id.two_page:
                twoFragment();
                break;
            case R.id.three_user:
                threeFragment();
                break;
        }
    }


    private void oneFragment() {
        if (oneFragment == null) {
            oneFragment = new OneFragment();
            addFragmentIntoFM(oneFragment, true);
        } else {
            addFragmentIntoFM(oneFragment, false);
        }
        // Passes the selected icon for this tab and normal icons for the other two; the 1 makes
        // the first label the highlighted one.
        imageViewChangeImg(R.mipmap.app_one_select, R.mipmap.app_two_normal, R.mipmap.app_three_normal, 1);
    }

    private void twoFragment() {
        if (twoFragment == null) {
            twoFragment = new TwoFragment();
            addFragmentIntoFM(twoFragment, true);
        } else {
            addFragmentIntoFM(twoFragment, false);
        }
        imageViewChangeImg(R.mipmap.app_one_normal, R.mipmap.app_two_select, R.mipmap.app_three_normal, 2);
    }

    private void threeFragment() {
        if (threeFragment == null) {
            threeFragment = new ThreeFragment();
            addFragmentIntoFM(threeFragment, true);
        } else {
            addFragmentIntoFM(threeFragment, false);
        }
        imageViewChangeImg(R.mipmap.app_one_normal, R.mipmap.app_two_normal, R.mipmap.app_three_select, 3);
    }


    /**
     * The first three arguments are drawable ids for the tab icons; selectedTab picks the
     * highlighted text: 1 the first, 2 the second, anything else the third.
     */
    protected void imageViewChangeImg(int one, int two, int three, int selectedTab) {
        // setCompoundDrawables draws each icon at its current bounds, which start empty, so the
        // bounds are set to the drawable's minimum size first; without this the icons would have
        // zero size.
        Drawable drawable_one = getResources().getDrawable(one);
        drawable_one.setBounds(0, 0, drawable_one.getMinimumWidth(), drawable_one.getMinimumHeight());
        Drawable drawable_two = getResources().getDrawable(two);
        drawable_two.setBounds(0, 0, drawable_two.getMinimumWidth(), drawable_two.getMinimumHeight());
        Drawable drawable_three = getResources().getDrawable(three);
        drawable_three.setBounds(0, 0, drawable_three.getMinimumWidth(), drawable_three.getMinimumHeight());
        // Icons go in the top slot, above each label's text.
        onePage.setCompoundDrawables(null, drawable_one, null, null);
        twoPage.setCompoundDrawables(null, drawable_two, null, null);
        threeUser.setCompoundDrawables(null, drawable_three, null, null);

        // The selected label gets the first colour string and the other two labels share the
        // second.
        if (selectedTab == 1) {
            onePage.setTextColor(Color.parseColor("#F4A126"));
            twoPage.setTextColor(Color.parseColor("#B5B5B5"));
            threeUser.setTextColor(Color.parseColor("#B5B5B5"));
        } else if (selectedTab == 2) {
            onePage.setTextColor(Color.parseColor("#B5B5B5"));
            twoPage.setTextColor(Color.parseColor("#F4A126"));
            threeUser.setTextColor(Color.parseColor("#B5B5B5"));
        } else {
            onePage.setTextColor(Color.parseColor("#B5B5B5"));
            twoPage.setTextColor(Color.parseColor("#B5B5B5"));
            threeUser.setTextColor(Color.parseColor("#F4A126"));
        }

    }

    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    private long intervalTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down action is handled here; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the hint and stores t; a second press at t+1500 ms
            // closes the screen, while one at t+2500 ms shows the hint again and restarts the
            // two-second window.
            if ((System.currentTimeMillis() - intervalTime) > 2 * 1000) {
                ToastUtil.showInfo(StringUtils.getString(R.string.will_exit));
                intervalTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Returning true consumes the back press, so the default handling doesn't also close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
