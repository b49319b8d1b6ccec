/*
 * Loads the devices bound to the stored user id and publishes them to observers through two
 * LiveData fields. getDevices sends Surrogate.getBindDevices through the base class's
 * surrogateRequest. On success it posts true to existBindDevice before posting the filtered list
 * to bindDeviceList. On error it posts only false, leaving bindDeviceList unchanged.
 */
package com.selritec.azero.azeromobile.ui.activity.device

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.selritec.azero.azeromobile.common.sp.spUserId
import com.selritec.azero.azeromobile.network.Surrogate
import com.selritec.azero.azeromobile.ui.activity.base.viewmodel.BaseRequestViewModel
import com.selritec.azero.lib_surrogate.exception.RetrofitException
import com.selritec.azero.lib_surrogate.response.Device

class DeviceViewModel(application: Application) : BaseRequestViewModel(application) {

    var existBindDevice = MutableLiveData<Boolean>()
    var bindDeviceList  = MutableLiveData<List<Device>>()



    //通过sp获取用户信息，Surrogat.getBindDevices方法获取绑定的设备信息
    fun getDevices() {
        // With an empty stored user id no request is made and neither LiveData changes.
        if ("" != spUserId) {
            Log.e("Azero.SDK", "DeviceAdapter getDevices() 开始获取信息 Userid = ${spUserId}")
            surrogateRequest(
                block = {
                    Surrogate.getBindDevices(spUserId)
                },
                success = {
                    var list = it
                    Log.i("Azero.SDK", "DeviceAdapter getDevices() 获取到设备信息 device")
                    existBindDevice.postValue(true)

                    for (device in list) {
                        //如果productId为不需要展示的设备，从list中删除这个设备的信息
                        if (device.productId == "phone_display_test" || device.productId == "AZMOBILE_NOMAL" || device.productId == "nochat_test_nlp")  {
                            // Subtraction builds a new list that removes the first element equal
                            // to device, and the loop keeps walking the iterator of the original
                            // list. For example, three devices with one hidden product id leave
                            // two.
                            list = list - device
                        }
                    }

                    bindDeviceList.postValue(list)
                },
                error = { it: RetrofitException ->
                    Log.i("Azero.SDK", "DeviceAdapter getDevices() 无法获取到绑定设备信息 ${it.copy()},${it.code} , ${it.msg}，${it.message}")
                    existBindDevice.postValue(false)
                }
            )
        }
    }

}
