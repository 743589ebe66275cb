/*
 * Backs a list of scan results: addDevice appends each Bluetooth device once, keyed by its
 * address, and each row shows the device name and address in the platform's two-line list item.
 */
package com.meldafen.ecglib.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meldafen.core.adapter.ListViewDataAdapter;
import com.meldafen.core.adapter.ViewHolderBase;

/**
 * 搜索到的蓝牙设备列表：名称和地址
 */
public class LeDeviceListAdapter extends ListViewDataAdapter<BluetoothDevice> {

    public LeDeviceListAdapter(Context context) {
    }

    public void addDevice(BluetoothDevice device) {
        // A linear search by address, so repeated scan results for one device never add a second
        // row; a refresh is requested only when a device is really added.
        for (BluetoothDevice known : getDataList()) {
            if (known.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        getDataList().add(device);
        notifyDataSetChanged();
    }

    public BluetoothDevice getDevice(int position) {
        return getItem(position);
    }

    public void clear() {
        // Empties the data without calling notifyDataSetChanged, so the rows change at the next
        // notify.
        getDataList().clear();
    }

    @Override
    protected ViewHolderBase<BluetoothDevice> createViewHolder() {
        return new ViewHolderBase<BluetoothDevice>() {
            private TextView name;
            private TextView address;

            @Override
            public View createView(LayoutInflater layoutInflater) {
                View view = layoutInflater.inflate(android.R.layout.simple_list_item_2, null);
                name = (TextView) view.findViewById(android.R.id.text1);
                address = (TextView) view.findViewById(android.R.id.text2);
                return view;
            }

            @Override
            public void showData(int position, BluetoothDevice device) {
                String deviceName = device.getName();
                // A null or empty device name shows a fixed placeholder label instead.
                name.setText(deviceName == null || deviceName.isEmpty() ? "未知设备" : deviceName);
                address.setText(device.getAddress());
            }
        };
    }
}
