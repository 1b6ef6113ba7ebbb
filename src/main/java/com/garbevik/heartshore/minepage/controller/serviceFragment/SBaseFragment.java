/*
 * Posts a user-by-type query and loads the reply into a pull-to-refresh list through a
 * ServiceTrackAdapter. dojson makes the fragment the list's refresh listener and sends the request
 * only when the network is up. The reply then either fills or extends the adapter, or shows the
 * empty view or a toast. Both callbacks close the loading dialog and end the list's refresh.
 */
package com.garbevik.heartshore.minepage.controller.serviceFragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbevik.heartshore.R;
import com.garbevik.heartshore.faces.util.NetworkUtil;
import com.garbevik.heartshore.http.net.HttpManager;
import com.garbevik.heartshore.http.net.IRsCallBack;
import com.garbevik.heartshore.minepage.model.ServiceTrackBean;
import com.garbevik.heartshore.minepage.service.ServiceTrackAdapter;
import com.garbevik.heartshore.utiles.HttpUtile;
import com.garbevik.heartshore.utiles.ResponseDialog;
import com.garbevik.heartshore.utiles.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SBaseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2{

    /**
     * The list, empty view and adapter are used later inside the callback, so they must still be
     * attached to the screen when the reply arrives.
     */
    public void  dojson(final PullToRefreshListView lv, int type,String areaId,final View empty, final boolean b, final ServiceTrackAdapter adapter){
        lv.setOnRefreshListener(this);
        // With no network nothing is posted and neither callback runs.
        if (NetworkUtil.netWorkAvailable(getActivity())){
            Map<String, String> map = new HashMap<>();
            // type is sent as its decimal string, so 3 becomes "3".
            map.put("type", type+"");
            // A null areaId is left out of the form entirely rather than sent as an empty value.
            if(areaId!=null){
                map.put("areaId", areaId);
            }

            HttpManager.getDefault().post(HttpUtile.getUrl("http://api.service.example/api/core/attendance/getUserByType.do"), map, new IRsCallBack<ServiceTrackBean>() {
                @Override
                public void successful(ServiceTrackBean tBean, String message) {
                    // A null bean, null data or a zero-size list all count as no results. On a
                    // first load the empty view appears; on a later page a toast says everything
                    // is loaded.
                    if(tBean!=null&&tBean.data!=null&& tBean.data.size()>0){
                        // b: true replaces the list, false appends the next page
                        if(b){
                            adapter.loadData(tBean.data);
                        }else {
                            adapter.addData(tBean.data);
                        }
                    }else {
                        if(b){
                            empty.setVisibility(View.VISIBLE);
                        }else {
                            ToastUtils.ShowToastMessage(R.string.loadall,getActivity());

                        }
                    }
                    ResponseDialog.closeLoading();
                    lv.onRefreshComplete();
                }

                @Override
                public boolean fail(ServiceTrackBean tBean, String message) {
                    ResponseDialog.closeLoading();
                    lv.onRefreshComplete();
                    return false;
                }
            },ServiceTrackBean.class);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
}
