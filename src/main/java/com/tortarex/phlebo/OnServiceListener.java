package com.tortarex.phlebo;

import com.tortarex.phlebo.model.ServicesListModel;

/**
 * A service chosen in ServiceListAdapter2.
 */
public interface OnServiceListener {

    void onServiceSelected(ServicesListModel.Datum service);
}
