// Stand-in for kotlinx.android.synthetic.main.activity_q_r (kotlin-android-extensions): the layout's views on an Activity.
package kotlinx.android.synthetic.main.activity_q_r

import android.app.Activity
import android.view.View
import android.widget.TextView
import kz.dalvedex.hospital.R

val Activity.fabBarcodeScanner: View get() = findViewById<View>(R.id.fabBarcodeScanner)!!
val Activity.txtQrcode: TextView get() = findViewById<TextView>(R.id.txtQrcode)!!
