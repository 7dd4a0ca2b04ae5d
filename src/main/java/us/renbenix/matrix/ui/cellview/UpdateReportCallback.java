/*
 * Receives the reply to UpdateCell's click report, passing CheckVersionBean.class to ApiCallback;
 * both error and success are ignored, so a failed report has no visible effect.
 */
package us.renbenix.matrix.ui.cellview;

import us.renbenix.matrix.model.databean.CheckVersionBean;
import us.renbenix.matrix.model.network.ApiCallback;

class UpdateReportCallback extends ApiCallback<CheckVersionBean> {
    final UpdateCell owner;

    UpdateReportCallback(UpdateCell updateCell, Class cls) {
        super(cls);
        this.owner = updateCell;
    }

    @Override
    public void onError(int code, String errMsg) {
    }

    @Override
    public void onSuccess(CheckVersionBean t) {
    }
}
