/*
 * Wraps a platform Dialog that sits at the bottom of the hosting screen at full display width, in
 * one of three layouts chosen once by the constructor's type: a filter list, a choice of picture
 * source, or a phone-call prompt. Taps go to a registered callback or to an EventBus message, and
 * each tap closes the dialog. show dims the host window, and the dismiss listener brightens it
 * again. The context is cast to Activity for sizing and dimming, so it must be an Activity.
 */
package nbvc.sdgf.ourty.beruntung.ourtyview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.toollibrary.entity.DialogListEntity;
import com.common.toollibrary.entity.MessageEventEntity;

import java.util.ArrayList;
import java.util.List;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyadapter.OurtyDialogListAdapter;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;

import org.greenrobot.eventbus.EventBus;

public class CustomDialog implements DialogInterface.OnDismissListener {

    // 定义回调变量
    private ChoicePictureCallBack choicePicture;
    private ListCallBack listCallBack;
    private Dialog dialog;
    private ListView listView;
    private Context mContext;
    private TextView textPhone;
    /**
     * Only the values 0, 1 and 2 build a layout; any other value leaves the dialog with no
     * content.
     */
    private int type = 0; // 0:列表Dialog;1:图片选择Dialog,2:拨打电话Dialog
    private OurtyDialogListAdapter adapter;

    public CustomDialog(Context context, int type) {
        this.type = type;
        this.mContext = context;
        dialog = new Dialog(context, R.style.monitor_dialog);
        // Registering this object as the dismiss listener restores the host window's brightness
        // however the dialog closes, including by the back key.
        dialog.setOnDismissListener(this);
        if (type == 0) {
            showChoiceList();
        } else if (type == 1) {
            showChoicePicture();
        }else if(type==2){
            showCallPhone();
        }
    }

    public void showChoiceList() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_laon_record_list, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // This must run after setContentView, because it adjusts the window that now holds the
        // inflated layout.
        getWindow(dialog);

        listView = (ListView) view.findViewById(R.id.dialog_listview);
        adapter = new OurtyDialogListAdapter(mContext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no list callback set, a tap does nothing: the row is not marked and the
                // dialog stays open.
                if (listCallBack != null) {
                    adapter.setSelectTag(position);
                    // The entity's id is sent, not the row position. For example, a tap on row 2
                    // sends FixedUtils.FILTERID[2].
                    listCallBack.listCallBack(adapter.getItem(position).getId());
                    dialog.dismiss();
                }
            }
        });

        // The list is filled at construction, so it is already populated before show is called.
        setListInfo();

    }

    public void showChoicePicture() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choice_picture, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        getWindow(dialog);

        TextView choiceAlbum = (TextView) view.findViewById(R.id.choice_picture_album);
        TextView choiceCamera = (TextView) view.findViewById(R.id.choice_picture_camera);
        TextView choiceCancel = (TextView) view.findViewById(R.id.choice_picture_cancel);
        choiceAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs. true means the album was
                // chosen and false means the camera.
                dialog.dismiss();
                if (choicePicture != null) {
                    choicePicture.choicePicture(true);
                }
            }
        });
        choiceCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (choicePicture != null) {
                    choicePicture.choicePicture(false);
                }
            }
        });
        choiceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    public void showCallPhone(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_phone, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // Lookup goes through the dialog, which finds the views because setContentView has already
        // run.
        textPhone=(TextView)dialog.findViewById(R.id.dialog_phonenum);
        TextView cancelCall=(TextView)dialog.findViewById(R.id.dialog_cancel);
        getWindow(dialog);

        textPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback is involved here; any subscriber on the default EventBus that
                // handles the "callPhone" message does the calling.
                EventBus.getDefault().post(new MessageEventEntity("callPhone"));
                dialog.dismiss();
            }
        });

        cancelCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    // 对话框的宽度和位置
    private void getWindow(Dialog dialog) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setWindowAnimations(R.style.PopupAnimation);  //添加动画
        dialogWindow.setGravity(Gravity.BOTTOM); // 让对话框位置底部
        // Makes the dialog as wide as the display in pixels, while gravity keeps it at the bottom
        // edge.
        lp.width = display.getWidth(); //宽度
        dialog.getWindow().setAttributes(lp); //设置属性
    }

    public void show() {
        if (dialog != null) {
            // The host is dimmed to 0.5 before the dialog appears; onDismiss later sets it back to
            // 1.0.
            backgroundDarken(0.5f);
            dialog.show();
        }
    }

    /**
     * 列表数据
     */
    public void setListInfo(){
        final List<DialogListEntity> listEntities = new ArrayList<>();
        // The same index reads both arrays, so FILTERID needs at least as many entries as
        // FILTERNAME.
        for (int i = 0; i < FixedUtils.FILTERNAME.length; i++) {
            DialogListEntity info = new DialogListEntity();
            info.setId(FixedUtils.FILTERID[i]);
            info.setName(FixedUtils.FILTERNAME[i]);
            listEntities.add(info);
        }
        // Replaces the adapter's whole list rather than appending to it.
        adapter.setmList(listEntities);
    }
    public void setTextInfo(String name){
        // textPhone is assigned only by showCallPhone, so this works only on a type-2 dialog.
        textPhone.setText(name);
    }

    public void hide() {
        dialog.dismiss();
    }

    /**
     * OnDismissListener 销毁时方法
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the 0.5 set in show by bringing the host back to full brightness.
        backgroundDarken(1.0f);
    }

    /**
     * 背景变暗
     */
    private void backgroundDarken(float alpha) {
        // These are the host activity's window attributes, not the dialog's. The same value is
        // written to both alpha and dimAmount.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = alpha; // 0.0-1.0
        params.dimAmount = alpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * 回调接口
     */
    public interface ChoicePictureCallBack {
        /**
         * true when the album row was tapped, false when the camera row was tapped.
         */
        void choicePicture(boolean fromAlbum);
    }

    public void setChoicePicture(ChoicePictureCallBack choicePicture) {
        this.choicePicture = choicePicture;
    }

    public interface ListCallBack {
        /**
         * Receives the DialogListEntity id of the tapped row.
         */
        void listCallBack(int id);
    }

    public ListCallBack getListCallBack() {
        return listCallBack;
    }

    public void setListCallBack(ListCallBack listCallBack) {
        this.listCallBack = listCallBack;
    }

}
