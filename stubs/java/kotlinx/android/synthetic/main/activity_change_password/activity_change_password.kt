// Stand-in for kotlinx.android.synthetic.main.activity_change_password (kotlin-android-extensions): the layout's views on an Activity.
package kotlinx.android.synthetic.main.activity_change_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import kz.dalvedex.hospital.R

/**
 * Looks the view up on every access and throws if the id is missing; kotlin-android-extensions
 * caches views per Activity.
 */
val Activity.etCurrentPassword: EditText get() = findViewById<EditText>(R.id.etCurrentPassword)!!
val Activity.etRestorePassword: EditText get() = findViewById<EditText>(R.id.etRestorePassword)!!
val Activity.etConfirmPassword: EditText get() = findViewById<EditText>(R.id.etConfirmPassword)!!
val Activity.btnChange: Button get() = findViewById<Button>(R.id.btnChange)!!
