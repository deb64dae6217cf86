/*
 * Stand-in for kotlinx.android.synthetic.main.activity_jsj_make_order (output of the Kotlin Android
 * Extensions compiler plugin, which only runs under Gradle): the views of layout
 * activity_jsj_make_order that JSJMakeOrderActivity uses, found by id in the activity.
 */
package kotlinx.android.synthetic.main.activity_jsj_make_order

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.oa.R

val Activity.et_owner_name: EditText get() = findViewById(R.id.et_owner_name)
val Activity.et_owner_tel: EditText get() = findViewById(R.id.et_owner_tel)
val Activity.ll_owner_house: LinearLayout get() = findViewById(R.id.ll_owner_house)
val Activity.tv_owner_resource: TextView get() = findViewById(R.id.tv_owner_resource)
val Activity.ll_time: LinearLayout get() = findViewById(R.id.ll_time)
val Activity.tv_time: TextView get() = findViewById(R.id.tv_time)
val Activity.et_reason: EditText get() = findViewById(R.id.et_reason)
val Activity.tv_input_num: TextView get() = findViewById(R.id.tv_input_num)
val Activity.rv_order_photo: RecyclerView get() = findViewById(R.id.rv_order_photo)
val Activity.btn_submit: Button get() = findViewById(R.id.btn_submit)
