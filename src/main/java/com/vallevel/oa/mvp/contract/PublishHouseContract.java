/*
 * Declares the view and presenter for a house publish or edit form. The presenter loads countries,
 * provinces, cities and projects for the form's pickers, and publish sends the form. The view
 * fills the pickers and returns every field as a typed value. Images come in two groups: old ones
 * as HouseBean.Imgs and new ones as a String array.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ProjectBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

import java.util.List;

public class PublishHouseContract {
    public interface View extends IView {
        /**
         * The Tmp ids are the picker's current choice and key the next region query. The Final ids
         * are the values the form submits.
         */
        int getTmpProvinceId();

        int getTmpCityId();

        void fillProvinces(List<RegionBean> data);

        void fillCities(List<RegionBean> data);

        void fillCountries(List<RegionBean> data);

        /**
         * Tells a new publish apart from an edit of the house named by getHouseId.
         */
        boolean isPublish();

        /**
         * Images already on the house, kept apart from the new image strings.
         */
        List<HouseBean.Imgs> getOldImgs();

        String[] getNewImgs();

        int getTmpCountryId();

        void fillProjects(List<ProjectBean> data);

        int getFinalProvinceId();

        int getFinalCountryId();

        int getFinalCityId();

        int getType();

        String getHouseId();

        int getHouseResource();

        int getPayType();

        int getDealType();

        int getHouseType();

        String getResourcesType();

        int getRenovation();

        /**
         * Area, price, floor and built time are Strings as entered. Layout and type choices are
         * int codes.
         */
        String getHouseArea();

        String getHousePrice();

        String getHouseTitle();

        int getHouseLayout();

        String getBuiltTime();

        String getHouseFloor();

        int getParkingSpaceType();

        int getParkingSpaceFloor();

        int getClosingLineType();

        String getProjectId();

        String getProjectName();

        String getAdditionDes();

        String getOwnerName();

        String getOwnerTel();

        String getBrokerName();

        String getBrokerTel();

        String getProject();

        String getBuildingFloor();

        int getShopRenovation();

        int getOrientation();
    }

    public interface Presenter extends IPresenter<View> {


        /**
         * Each query fills the View's matching picker: fillProvinces, fillCities, fillCountries or
         * fillProjects.
         */
        void queryProvinces();

        void queryCities();

        void queryCountries();


        /**
         * Builds the request from the View's getters.
         */
        void publish();

        void queryProjects();
    }

}
