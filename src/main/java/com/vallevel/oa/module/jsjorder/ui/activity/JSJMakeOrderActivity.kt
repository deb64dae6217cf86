/*
 * Runs a form for creating a new order: the owner's name, phone, house, service time, remarks and
 * up to three photos, then posts it as JSON. Typing a valid phone number looks up the owner's
 * houses and fills in the first one. A picker screen can replace that choice. Photos come from the
 * camera or gallery through the chooser dialog callbacks, permission checks, goAhead and
 * onActivityResult. All of them share mSelectPath, where local photo paths are followed by a
 * camera-icon tile. On submit, checkInput runs first, then any photos are uploaded, and
 * submitOrder sends the returned names with the form.
 */
package com.vallevel.oa.module.jsjorder.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.framework.lib.adapter.recycler.BaseQuickAdapter
import com.vallevel.oa.R
import com.vallevel.oa.Session
import com.vallevel.oa.activity.BaseActivityK2
import com.vallevel.oa.activity.PermissionActivity
import com.vallevel.oa.activity.PictureViewerActivity
import com.vallevel.oa.bean.base.HttpRet
import com.vallevel.oa.module.jsjorder.data.JSJType
import com.vallevel.oa.module.jsjorder.data.Resource
import com.vallevel.oa.module.jsjorder.ui.dialog.TimeListDialog
import com.vallevel.oa.module.repair.adapter.RepairPhotoAdapter
import com.vallevel.oa.utils.AppUtils
import com.vallevel.oa.utils.FormatUtils
import com.vallevel.oa.utils.ImageUploadUtil
import com.vallevel.oa.utils.OkHttpJsonCallback
import com.vallevel.oa.utils.OkHttpJsonCallback2
import com.vallevel.oa.utils.UiUtils
import com.vallevel.oa.utils.Utils
import com.vallevel.oa.widget.UtilDialog
import com.lzy.okhttputils.OkHttpUtils
import com.yongchun.library.utils.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.activity_jsj_make_order.*

import okhttp3.Call
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

/**
 * 新增订单
 */
class JSJMakeOrderActivity : BaseActivityK2(), UtilDialog.UtilDialogOnClickListener{

    /**
     * Set only when the time dialog confirms. checkTime rejects submission while it is empty, and
     * it is sent as reserveServiceTime.
     */
    private var mTime: String? = null


    private var mRepairPhotoAdapter: RepairPhotoAdapter? = null

    private var mImageDialog: UtilDialog? = null
    /**
     * Filled by the phone lookup or by the picker result, and cleared whenever the phone text
     * stops being a valid number. checkResource requires it, and it supplies the contact, project
     * and resource fields of the order.
     */
    private var mChoosedResource: Resource? = null

    /**
     * Assigned as a side effect of getTitleStr from the "data" extra. The cast throws if the
     * starting intent carries no JSJType. submitOrder reads its order type and three type ids from
     * it.
     */
    private var mType3rd: JSJType? = null



    override fun getTitleStr(): String? {

        mType3rd = intent.getSerializableExtra("data") as JSJType

        return  mType3rd!!.name
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jsj_make_order
    }

    override fun initView() {
        ll_owner_house.setOnClickListener {
            chooseResource()
        }

        ll_time.setOnClickListener {
            chooseServiceTime()
        }

        btn_submit.setOnClickListener {

            uploadImgs()

        }

        // Runs on every edit. A valid number starts a lookup; anything else clears the chosen
        // house, so a house found for an earlier number is not kept for a different one.
        et_owner_tel.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val input = s.toString().trim()
                if (FormatUtils.isTel(input)) {
                    queryResource(input)
                } else {
                    updateResource(null)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        et_reason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Shows the current length against 200. For example, 37 typed characters display
            // "37/200".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    tv_input_num.text = "${et_reason.text.length}/200"
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // 设置照片列表
        initRepairPhoto()

    }

    /**
     * 设置照片列表
     */
    private fun initRepairPhoto() {
        // The Int drawable id is the camera tile. mSelectPath keeps String paths first and at most
        // one Int last, and the tile stays present while fewer than PHOTO_MAX_NUM photos are held.
        mSelectPath.add(R.drawable.byts_ico_camera)
        if (mRepairPhotoAdapter == null) {
            mRepairPhotoAdapter = RepairPhotoAdapter(this, R.layout.item_repair_photo, mSelectPath)
            rv_order_photo.addItemDecoration(GridSpacingItemDecoration(4, AppUtils.dip2px(this, 10F), false))
            rv_order_photo.layoutManager = GridLayoutManager(this, 4)
            rv_order_photo.adapter = mRepairPhotoAdapter

            mRepairPhotoAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    when (view.id) {
                        R.id.iv_icon -> {
                            val item = mSelectPath[position]
                            // A non-String item can only be the camera tile, so tapping it opens
                            // the camera/gallery chooser. Tapping a photo opens the viewer on all
                            // photos.
                            if (item !is String) {
                                if (mImageDialog == null) {
                                    mImageDialog = UtilDialog(this@JSJMakeOrderActivity)
                                }
                                mImageDialog?.showDialog(activity)
                            } else {
                                val paths = ArrayList<String>(3)
                                mSelectPath.forEach {
                                    if (it is String) {
                                        paths.add(it)
                                    }
                                }
                                when {
                                    paths.size > 0 -> {
                                        val intent = Intent(this@JSJMakeOrderActivity, PictureViewerActivity::class.java)
                                        intent.putExtra("images", paths)
                                        // Photos always precede the tile, so an adapter position
                                        // equals the photo's index among the paths. Tapping the
                                        // second photo (position 1) opens page 2.
                                        intent.putExtra("page", position + 1)
                                        startActivity(intent)
                                    }
                                }
                            }
                        }
                        R.id.iv_delete -> {
                            // When the list was full, for example [a, b, c], removing b leaves [a,
                            // c]. The last item is then a String, so the tile is added back. With
                            // [a, tile], removing a leaves [tile] and nothing is added.
                            mSelectPath.removeAt(position)

                            // 列表已满时没有相机图标，删除后补回
                            if (mSelectPath.size > 0 && mSelectPath[mSelectPath.size - 1] is String) {
                                mSelectPath.add(R.drawable.byts_ico_camera)
                            }
                            mRepairPhotoAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
        } else {
            mRepairPhotoAdapter?.notifyDataSetChanged()
        }
    }

    override fun onClickCancel() {
    }

    /**
     * Gallery choice: it goes straight to goAhead when storage permission is already held, and
     * otherwise asks for it.
     */
    override fun onClickPhone() {
        if (allPermissionsRequired(PermissionActivity.PERMISSION_STORAGE)) {
            goAhead(PermissionActivity.REQUEST_CODE_STORAGE)
        } else {
            requestPermissionsStorage()
        }
    }

    /**
     * Camera choice: the same pattern, using the camera-and-picture permission set.
     */
    override fun onClicCamera() {
        if (allPermissionsRequired(PermissionActivity.PERMISSION_CAMERA_PIC)) {
            goAhead(PermissionActivity.REQUEST_CODE_CAMERA_PIC)
        } else {
            requestPermissionsCameraPic()
        }
    }

    /**
     * Starts the camera or gallery with the request codes that onActivityResult matches to turn
     * the result into a photo path.
     */
    override fun goAhead(requestCode: Int) {
        when (requestCode) {
            PermissionActivity.REQUEST_CODE_CAMERA_PIC -> {
                Utils.takePhoto(this, PHOTO_REQUEST_TAKEPHOTO)
            }

            PermissionActivity.REQUEST_CODE_STORAGE -> {
                Utils.pickPhoto(this, PHOTO_REQUEST_GALLERY)
            }
        }
    }

    /**
     * An empty or null path is ignored. The last item must be the camera tile, which holds because
     * picking starts only from tapping that tile. For example, [a, b, tile] plus c becomes [a, b,
     * c]; size 3 is not below 3, so no tile is re-added.
     */
    private fun updatePhoto(photo: String?) {
        if (!TextUtils.isEmpty(photo)) {
            // 移除相机图标
            mSelectPath.removeAt(mSelectPath.size - 1)
            mSelectPath.add(photo!!)
            if (mSelectPath.size < PHOTO_MAX_NUM) {
                mSelectPath.add(R.drawable.byts_ico_camera)
            }
            mRepairPhotoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 根据手机号查询资源
     */
    private fun queryResource(phone: String) {

        OkHttpUtils.get("https://m.property-app.example/soi/api/v1/contact/relations/$phone")
                .execute(object : OkHttpJsonCallback2<HttpRet<ArrayList<Resource>>>() {
                    override fun onJsonResponse(httpRet: HttpRet<ArrayList<Resource>>?) {
                        // The response is applied only when it succeeded and the field still holds
                        // the same number. A slow reply for an earlier number therefore cannot
                        // overwrite the house for the current one.
                        if (httpRet != null && httpRet.stateCode == "jb_000000"
                                && et_owner_tel.text.toString().trim() == phone) {
                            var resource: Resource? = null
                            // Only the first house is taken. An empty list passes null and clears
                            // the selection.
                            if (httpRet.data.size > 0) {
                                resource = httpRet.data[0]
                            }
                            updateResource(resource)
                        }
                    }
                })

    }

    override fun initData() {
        getServiceList()
    }

    private fun getServiceList() {

    }

    /**
     * 选择日期
     */
    private fun chooseServiceTime() {
        val dialog = TimeListDialog()
        dialog.show(supportFragmentManager, "tag")
        // The listener is attached after show(), and confirming stores the time and shows it in
        // the label.
        dialog.mOnConfirmListener = (object : TimeListDialog.OnConfirmListener {
            override fun confirmTime(time: String) {
                if (time != null) {
                    mTime = time
                    tv_time.text = time
                }
            }
        })
    }

    /**
     * 选择业主房屋
     */
    private fun chooseResource() {
        // A valid phone is required before the picker opens, because the picker receives the
        // number as "data". Its result returns under SELECT_RESOURCE.
        if (checkTel()){
            val intent = Intent()
            intent.setClass(this,JSJResourceActivity::class.java)

            intent.putExtra("data", et_owner_tel.text.toString().trim())

            startActivityForResult(intent,SELECT_RESOURCE)
        }
    }

    /**
     * Limit on photos in mSelectPath, checked in updatePhoto before the camera tile is re-added.
     */
    private val PHOTO_MAX_NUM: Int = 3                                    //最多数量
    private val PHOTO_REQUEST_TAKEPHOTO = 7                             // 拍照
    private val PHOTO_REQUEST_GALLERY = 8                               // 从相册中选择
    private val SELECT_RESOURCE = 10

    /**
     * Mixed list shared by the adapter, the photo callbacks and uploadImgs: String local paths,
     * then an Int drawable id for the camera tile.
     */
    private val mSelectPath = ArrayList<Any>()                                  // 照片列表

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {      // 圈选资源
                val resource = data?.getSerializableExtra("data") as Resource
                updateResource(resource)
            }
        }

         // A cancelled camera, gallery or picker leaves the form unchanged.
         if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

         if (requestCode == PHOTO_REQUEST_GALLERY) {            // 相册中获取
            if (data != null) {
                val path = UiUtils.getRealPathFromUri(this, data.data)
                updatePhoto(path)
            }
        } else if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {       // 调用相机拍照
            // The camera path is read from Utils.tempFile instead of the returned intent, so only
            // the request code is used here.
            val photoUri = Uri.fromFile(Utils.tempFile)
            val path = UiUtils.getRealPathFromUri(this, photoUri)
            updatePhoto(path)
        }else if (requestCode == SELECT_RESOURCE && resultCode ==Activity.RESULT_OK){
            val resource = data?.getSerializableExtra("data") as Resource
            updateResource(resource)
        }
    }

    private fun updateResource(resource: Resource?) {
        if (resource != null) {
            mChoosedResource = resource
            // Shows the house as "projectName resourceName", separated by a space.
            tv_owner_resource.text = "${mChoosedResource?.projectName} ${mChoosedResource?.resourceName}"
        } else {
            mChoosedResource = null
            tv_owner_resource.text = ""
        }
    }

    /**
     * It stops silently without a network and stops with a toast when validation fails. Uploading
     * happens only after both checks pass.
     */
    private fun uploadImgs() {
        if (!AppUtils.checkNet(this)) {
            return
        }

        if (!checkInput()) {
            return
        }

        // The tile is present while there are fewer than three photos, so a size above 1 means at
        // least one photo exists. Examples are [a, tile] and [a, b, c].
        if (mSelectPath.size > 1) {
            val localPaths = ArrayList<String>()
            mSelectPath.forEach {
                if (it is String) {
                    localPaths.add(it)
                }
            }

            // The loading view stays up through the upload into submitOrder. Only the failure path
            // hides it here.
            showLoadPage()
            ImageUploadUtil.uploadImages(localPaths, object : ImageUploadUtil.UploadListener {
                override fun uploadSucceed(imgs: MutableList<String>) {
                    // Both callbacks skip work once the activity is destroyed and post to the UI
                    // thread before touching views.
                    if (!isDestroyed) {
                        runOnUiThread {
                            submitOrder(imgs)
                        }
                    }
                }

                override fun uploadFailed() {
                    if (!isDestroyed) {
                        runOnUiThread {
                            hideLoadPage()
                            toast("图片上传失败")
                        }
                    }
                }
            })
        } else {
            submitOrder(mutableListOf())
        }
    }

    private fun submitOrder(names: MutableList<String>) {
        showLoadPage()

        // Fields are put in one try block, so an exception stops the remaining puts and is only
        // printed. The request is still sent with whatever was built.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("contactId", mChoosedResource?.contactId)
            jsonObject.put("contactName", et_owner_name.text.toString().trim())
            jsonObject.put("contactPhone", et_owner_tel.text.toString().trim())
            jsonObject.put("orderSource",2)
            jsonObject.put("orderType", mType3rd?.orderType)
            jsonObject.put("projectId", mChoosedResource?.projectId)
            jsonObject.put("projectName", mChoosedResource?.projectName)
            jsonObject.put("reserveServiceTime", mTime)
            jsonObject.put("resourceId", mChoosedResource?.resourceId)
            jsonObject.put("resourceName", mChoosedResource?.resourceName)

            jsonObject.put("oneTypeId", mType3rd?.oneTypeId)
            jsonObject.put("twoTypeId", mType3rd?.twoTypeId)
            jsonObject.put("threeTypeId", mType3rd?.threeTypeId)

            jsonObject.put("staffId", Session.getInstance().userId)
            jsonObject.put("staffName", Session.getInstance().userName)
            jsonObject.put("remarks",et_reason.text.toString())

            jsonObject.put("remarks",et_reason.text.toString())

            // Each uploaded name becomes an {"imgUrl": name} entry. With no photos, imgList is an
            // empty array.
            val jsonArray = JSONArray()
            names.forEach {
                val subObject = JSONObject()
                subObject.put("imgUrl", it)
                jsonArray.put(subObject)
            }
            jsonObject.put("imgList", jsonArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Tagged with this activity, so the request can be grouped with others from this screen.
        OkHttpUtils
                .post("https://m.property-app.example/furbish/yzd/api/v1/repair/order")
                .tag(this@JSJMakeOrderActivity)
                .postJson(jsonObject.toString())
                .execute(object : OkHttpJsonCallback() {
                    override fun onJsonResponse(isFromCache: Boolean, ret: JSONObject?, request: Request?, response: Response?) {
                        hideLoadPage()
                        // On the success state code the screen closes; otherwise the server's
                        // description is shown as a toast.
                        if (ret?.optString("stateCode") == "jb_000000") {
                            finish()
                        } else {
                            toast(ret?.optString("description"))
                        }
                    }

                    // Lets the base callback handle the error, then hides the loading view so the
                    // form can be resubmitted.
                    override fun onJsonError(isFromCache: Boolean, call: Call?, response: Response?, e: Exception?) {
                        super.onJsonError(isFromCache, call, response, e)
                        hideLoadPage()
                    }
                })

    }

    private fun checkInput(): Boolean {
        // The checks run left to right and stop at the first failure, so only one toast appears,
        // for the earliest missing field.
        return checkoutName() && checkTel() && checkResource() && checkServiceType() && checkTime()
    }

    private fun checkoutName(): Boolean {
        val name = et_owner_name.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            toast("请输入业主姓名")
            et_owner_name.requestFocus()
            return false
        }
        return true
    }

    /**
     * It gives different messages for an empty number and an invalid one, and moves focus back to
     * the field. chooseResource also uses it.
     */
    private fun checkTel(): Boolean {
        val tel = et_owner_tel.text.toString().trim()
        if (TextUtils.isEmpty(tel)) {
            toast("请输入业主电话")
            et_owner_tel.requestFocus()
            return false
        }

        if (!FormatUtils.isTel(et_owner_tel.text.toString().trim())) {
            toast("请输入正确的业主电话")
            et_owner_tel.requestFocus()
            return false

        }

        return true
    }

    private fun checkResource(): Boolean {
        if (mChoosedResource == null) {
            toast("请选择业主房屋")
            return false
        }
        return true
    }

    private fun checkServiceType(): Boolean {
        return true
    }

    private fun checkTime(): Boolean{
         if (TextUtils.isEmpty(mTime)){
             toast("请选择上门时间")
             return false
         }
        return true
    }



}
