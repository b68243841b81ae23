/*
 * Shows lock model names as a checkable list. Each row's checked state is kept in checkMap, keyed
 * by adapter position, so it survives view recycling. Callers read the selection through
 * getCheckMap.
 */
package com.jaltarel.weiyu.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltarel.weiyu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 锁型号选择adapter
 */

public class LockTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Position to checked state; a missing entry means unchecked, and entries remain until
     * clearCheckMap.
     */
    private Map<Integer, Boolean> checkMap = new HashMap<>();

    public LockTypeAdapter(@Nullable List<String> data) {
        super(R.layout.item_lock_type, data);
    }

    public Map<Integer, Boolean> getCheckMap() {
        return checkMap;
    }

    public void clearCheckMap() {
        checkMap.clear();
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_lock_name, item);
        final CheckBox checkBox = helper.getView(R.id.checkbox);
        // Restored from the map on every bind, since a recycled checkbox still shows the previous
        // row's state.
        checkBox.setChecked(checkMap.get(helper.getAdapterPosition()) == null ? false : checkMap.get(helper.getAdapterPosition()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkMap.put(helper.getAdapterPosition(), isChecked);
            }
        });
        helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row toggles the box and so records the new state through the
                // listener above.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }
}
