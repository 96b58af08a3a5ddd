/*
 * Callbacks for handling pull-down and pull-up refresh requests, one method each.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

public interface OnRefreshListener {
    /**
     * 下拉刷新.
     * 处理下拉刷新逻辑
     */
    public void onPullDownRefresh();

    /**
     * 上拉刷新.
     * 处理上拉刷新逻辑
     */
    public void onPullUpRefresh();
}
