/*
 * Hosts the archive screen. It inflates the layout, sets up the toolbar with the navigation drawer
 * marked on its archive entry, and places a new ArchiveFragment in the main container.
 */
package kz.dalvedex.hospital.archive

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import kz.dalvedex.hospital.Global.util.DrawerUtil
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.hospital.R

class ArchiveActivity : AppCompatActivity() {

    private lateinit var mDrawerUtil: DrawerUtil
    var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_archive)

        toolbar = findViewById(R.id.toolbar_archive)
        mDrawerUtil = DrawerUtil()

        initToolbar()

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.main_container,
                ArchiveFragment.newInstance()
            )
            .commit()
    }

    private fun initToolbar() {
        supportActionBar?.setBackgroundDrawable(resources.getDrawable(R.drawable.color_gradient))
        this.toolbar?.setTitle(R.string.s_archive)
        setSupportActionBar(this.toolbar)
        mDrawerUtil.getDrawer(this, this.toolbar, DrawerUtil.ARCHIVE)
    }

    override fun onBackPressed() {
        // Back does not finish this activity; it sends the whole task to the background instead.
        moveTaskToBack(true)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context through LocaleHelper before anything else uses it, so resources
        // load in the locale that helper picks.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
