/*
 * Callbacks for extra construction work: applying for it, uploading its pictures, and fetching two
 * lists of ExtraConstruction records, each with a success and a failure method.
 */
package com.jaltarel.weiyu.mvp.view;

import com.jaltarel.weiyu.mvp.model.ExtraConstruction;
import com.jaltarel.weiyu.mvp.model.ResBean;

import java.util.List;

//额外施工界面所需的view
public interface ExtraConstructionView extends MvpView {
    void applyExtraConstructionSuccess(ResBean resBean);
    void applyExtraConstructionFail(String error);
    void uploadExtraConstructionPicSuccess(ResBean resBean);
    void uploadExtraConstructionPicFail(String error);
    void getExtraConstructionSuccess(ResBean<List<ExtraConstruction>> resBean);
    void getExtraConstructionFail(String error);
    /**
     * Takes the same payload type as getExtraConstructionSuccess, but as a separate callback so
     * the two list fetches can be told apart.
     */
    void getApplyExtraConstructionSuccess(ResBean<List<ExtraConstruction>> resBean);
    void getApplyExtraConstructionFail(String error);
}
