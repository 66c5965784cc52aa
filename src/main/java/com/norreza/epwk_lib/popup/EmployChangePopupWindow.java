/*
 * Drop-down list of EmployChangeData choices, shown as radio buttons under an anchor view, with
 * two data sets selected by a type code. setListData must be called before show. show copies the
 * chosen set into the inner adapter, sizes the window on newer Android versions and shows it below
 * the anchor. The adapter remembers the chosen position per type, so switching between the two
 * lists restores each list's selection. Choosing an item dismisses the window and reports the type
 * and the item id.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.listener.OnEmployItemClickListener;
import com.norreza.epwk_lib.model.EmployChangeData;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.LinearGrid;

import java.util.ArrayList;
import java.util.HashMap;

public class EmployChangePopupWindow {
    private View view;
    private PopupWindow window;
    private LayoutInflater inflater;
    private LinearGrid linearGrid;
    private EmpChangeAdapter adapter;
    private ArrayList<EmployChangeData> dataSys,dataSorts;
    private OnEmployItemClickListener listener;
    public EmployChangePopupWindow(Context context){
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.layout_employing_change, null);
        window = PopupWindowUtil.getPopupWindow(context,view);
        // With focus and outside touch disabled, outside taps pass to the window below instead of
        // closing this one. The bottom view and the items are what dismiss it.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        initView();
    }

    private void initView(){
        adapter = new EmpChangeAdapter();
        linearGrid = (LinearGrid) view.findViewById(R.id.lib_employing_lg);
        linearGrid.setLine(1);
        linearGrid.setAdapter(adapter,0);
        view.findViewById(R.id.lib_employing_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss(){
        if(window.isShowing()){
            window.dismiss();
        }
    }

    public boolean isShowing(){
        return window.isShowing();
    }
    public void setListData(ArrayList<EmployChangeData> data,ArrayList<EmployChangeData> sort){
        this.dataSys = data;
        this.dataSorts = sort;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        window.setOnDismissListener(listener);
    }

    public void setOnEmployItemClickListener(OnEmployItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Lets the caller make the window fill its parent's height. On Android N and later, show sets
     * the height again.
     */
    public void setWindowHeight(){
        window.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
    }
    public void show(View view,int type){
        // Type 1 selects the first list given to setListData; any other value selects the sort
        // list. The chosen list must be non-null, since setDatas copies it with addAll.
        if(type == 1 ){
            adapter.setDatas(dataSys,type);
        }else{
            adapter.setDatas(dataSorts,type);
        }
        // The height is the space between the anchor's bottom edge and the screen bottom. For
        // example, a 1920 px screen with the anchor ending at 400 gives 1520.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int height = DeviceUtil.getScreenHeight(view.getContext()) - rect.bottom;
            window.setHeight(height);
        }
        window.showAsDropDown(view);
    }

    public class EmpChangeAdapter implements LinearGrid.GridAdapter{
        private ArrayList<EmployChangeData> datas;
        private RadioButton buttonView;
        private int type;
        /**
         * Maps a type code to the selected position in that type's list. Entries persist across
         * setDatas calls.
         */
        private HashMap<Integer,Integer> changeMap;
        public EmpChangeAdapter(){
            datas = new ArrayList<>();
            changeMap = new HashMap<>();
        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View getView( final int position, View convertView) {
            final EmployChangeData data = datas.get(position);
            ViewHold hold = null;
            if(convertView== null){
                convertView = inflater.inflate(R.layout.layout_employing_change_item,null);
                hold = new ViewHold(convertView);
            }
            // If the type already has a selection, only that position is checked and remembered as
            // buttonView. Otherwise position 0 becomes the type's default selection and is
            // checked.
            if(changeMap.containsKey(type)){
                if(changeMap.get(type)==position){
                    hold.employing_radio.setChecked(true);
                    buttonView = hold.employing_radio;
                }
            }else if(position == 0){
                changeMap.put(type,position);
                hold.employing_radio.setChecked(true);
            }

            hold.employing_radio.setText(data.getName());
            hold.employing_radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Unchecks the previously selected button, then records this button and its
                    // position for the current type before the listener receives the item's id.
                    if(buttonView!= null){
                        buttonView.setChecked(false);
                    }
                    buttonView = (RadioButton) v;
                    changeMap.put(type,position);
                    if(listener!= null){
                        listener.onEmployItemClick(type,data.getId());
                    }
                }
            });

            return convertView;
        }

        public void notifyDataSetChanged() {
            linearGrid.notifyDataSetChanged(0);
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * are not seen until setDatas runs again.
         */
        public void setDatas(ArrayList<EmployChangeData> lists,int type){
            this.type = type;
            datas.clear();
            datas.addAll(lists);
            this.notifyDataSetChanged();
        }

        public class ViewHold{
            private RadioButton employing_radio;
            public ViewHold(View view){
                employing_radio = (RadioButton) view.findViewById(R.id.employing_radio_item);
            }
        }
    }

}
