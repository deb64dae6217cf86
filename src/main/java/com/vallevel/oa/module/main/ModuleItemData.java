/*
 * Process-wide store of the three tile lists (favourites, basic and office) as live values.
 * ListModuleActivity and ManageModuleActivity read them, and ManageModuleActivity writes the
 * favourites back on save.
 */
package com.vallevel.oa.module.main;

import androidx.lifecycle.MutableLiveData;

import com.vallevel.oa.module.main.data.ModuleItem;

import java.util.ArrayList;

public class ModuleItemData {
    private MutableLiveData<ArrayList<ModuleItem>> mServiceFavor = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ModuleItem>> mServiceBasic = new MutableLiveData<>();
    private MutableLiveData<ArrayList<ModuleItem>> mServiceOffice = new MutableLiveData<>();

    /**
     * The holder class is initialised only on the first getInstance call, and class initialisation
     * runs once, so the single instance is created lazily and concurrent first callers get that
     * same object.
     */
    private static class Holder {
        public static final ModuleItemData INSTANCE = new ModuleItemData();
    }

    public static ModuleItemData getInstance() {
        return Holder.INSTANCE;
    }

    public MutableLiveData<ArrayList<ModuleItem>> getServiceFavor() {
        return mServiceFavor;
    }

    public MutableLiveData<ArrayList<ModuleItem>> getServiceBasic() {
        return mServiceBasic;
    }

    public MutableLiveData<ArrayList<ModuleItem>> getServiceOffice() {
        return mServiceOffice;
    }

}
