/*
 * Shows the user's bound devices in a vertical RecyclerView fed from DeviceViewModel's LiveData.
 * getDevices() is called only after both observers are attached, so its results reach both the
 * adapter and the empty-state hint.
 */
package com.selritec.azero.azeromobile.ui.activity.device

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selritec.azero.azeromobile.R
import com.selritec.azero.azeromobile.ui.activity.base.activity.BaseActivity

/** The user's bound devices (DeviceViewModel, DeviceAdapter); a tap shows the device's connection state. */
class DeviceListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_list)
        val adapter = DeviceAdapter()
        adapter.setOnItemClickListener(object : DeviceAdapter.OnItemClickListener {
            override fun onItemClick(view: View, wifiStateStr: String, position: Int, isFolder: Boolean) {
                // The toast shows the state text the adapter hands over; the view, position and
                // folder flag are not used.
                Toast.makeText(this@DeviceListActivity, wifiStateStr, Toast.LENGTH_SHORT).show()
            }
        })
        val list = findViewById<RecyclerView>(R.id.rv_devices)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val viewModel = ViewModelProviders.of(this).get(DeviceViewModel::class.java)
        viewModel.bindDeviceList.observe(this, Observer {
            adapter.deviceList = it
            // Redraws every row for the new list.
            adapter.notifyDataSetChanged()
        })
        viewModel.existBindDevice.observe(this, Observer {
            // Hides the no-device hint when a bound device exists.
            findViewById<View>(R.id.tv_no_device).visibility = if (it) View.GONE else View.VISIBLE
        })
        viewModel.getDevices()
    }
}
