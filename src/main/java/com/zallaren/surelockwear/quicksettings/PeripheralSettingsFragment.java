/*
 * Shows a grid of ten device-setting tiles, and each tile's grid position is also its setting id
 * everywhere in the code. The user cycles each tile's state by tapping it. onCreate builds the
 * item list once, reading each state from UserPrefs or SettingsStore and setting an enabled flag
 * from device checks; setupViews then binds that list to the grid. A tap goes through
 * onItemClicked, which picks the tile's choice arrays, and then updateSetting, which advances the
 * state and applies cross-tile rules between the Wi-Fi, hotspot, sound, volume and airplane tiles.
 * Edited states stay in memory until applyAllSettings writes each one back through applySetting.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;
import android.support.v4.app.DialogFragment;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.service.AirplaneModeHelper;
import com.zallaren.surelockwear.service.BluetoothStateReceiver;
import com.zallaren.surelockwear.service.LocationReceiver;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.WifiStateReceiver;

import java.util.ArrayList;
import java.util.List;

public class PeripheralSettingsFragment extends BaseQsFragment {
	/**
	 * Holds the ten tiles; it is created once in onCreate and rebound to the grid by setupViews,
	 * so tile states survive view rebuilds.
	 */
	PeripheralAdapter adapter;
	/**
	 * Volume percentage, 10 to 100 as the dialog allows. It is loaded from SettingsStore in
	 * onCreate, shown in the volume tile summary, changed by the dialog's OK button, and persisted
	 * only when applySetting runs for position 6.
	 */
	int volume = 10;
	/**
	 * Dialog id passed in the dialog's arguments under "id" and also used as the target-fragment
	 * request code.
	 */
	static final int VOLUME_DIALOG = 117;
	/**
	 * Position of the last tapped tile, -1 until the first tap; onResume uses it to spot a camera
	 * choice that still lacks device admin.
	 */
	int selectedIndex = -1;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qs_peripheral_settings, container, false);
    }
	
	// Returns the summary text for the given tile position and state
	String getValueText(int id, int val) {
		String[] array  = null;
		switch(id) {
		case 0: // camera
			array = getResources().getStringArray(R.array.listCameraSettings);
		break;
		case 1: // wifi
		case 2: // mobile data
		case 3: // gps
		case 4: // bluetooth
		case 7: // aeroplane mode
			array = getResources().getStringArray(R.array.listWifiSettings);
		break;
		case 5: // sound
			array = getResources().getStringArray(R.array.listSoundSettings);
		break;
		case 6: // volume
			// The volume summary is the stored percentage when fixed volume is on, so state 1 with
			// volume 40 gives "40%"; any other state shows the don't-care text.
			if (val == 1)
				return volume + "%";
			else
				return getString(R.string.dontCare);
		case 9: // wifi hotspot
			array = getResources().getStringArray(R.array.listWifiSettings);
			break;
		case 8: // loudspeaker mode
			array = getResources().getStringArray(R.array.listLoudspeakerSettings);
			break;
		}
		// Null is returned for ids without an array, or for a state outside the array such as -1.
		if(array  != null && array.length > val && val >= 0) {
			return array[val];
		}
		return null;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.ibtBack) {
				getActivity().onBackPressed();
			} else if(v.getId() == R.id.btNext) {
				BaseQsFragment fg = null;
				// In single-app mode the next screen is ThanksFragment; otherwise it is
				// WallpaperSettingsFragment.
				if(isSingleAppMode()) {
					fg = new ThanksFragment();
				} else {
					fg = new WallpaperSettingsFragment();
				}
				if (Build.VERSION.SDK_INT > 20 && fg instanceof ThanksFragment) {
				}
				showFragment(fg, R.id.fragmentContent, true);
			}
		}
		
	};

	@Override
	public void onResume() {
		super.onResume();
		if(isAdded()) {
			// If camera state 1 was chosen but device admin is still not supported when onResume() runs
			// with isAdded() true, the camera tile goes back to 0.
			if(selectedIndex != -1 && (adapter!=null) && (selectedIndex == 0) && (! DeviceAdmin.isSupported())) {
				if(adapter.getItem(selectedIndex).state == 1) {
					adapter.getItem(selectedIndex).state = 0;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Advances a tile to its next state, wrapping to 0 when the next index reaches the length of
	 * rValueArray. For example, with three return values state 2 becomes 3, which is not below 3,
	 * so it wraps to 0. Position-specific rules then adjust the new state or other tiles' enabled
	 * flags before the adapter is refreshed.
	 */
	void updateSetting(int position, String title, String[] valueArray, String rValueArray[], int currentState) {
		int nextState =  (currentState + 1);
		if(rValueArray.length <= nextState) {
			nextState = 0;
		}
		if(position == 0) {
			// Choosing camera state 1 requests device admin activation when admin is missing;
			// onResume reverts the choice if admin is still missing afterwards.
			if(nextState == 1) {
				if(!DeviceAdmin.isSupported()) {
					DeviceAdmin.requestAdminActivation(getActivity());
				}
			}
		} else if (position == 1) {
			// When the hotspot tile is at state 1, Wi-Fi skips state 1 and goes to 2;
			// onItemClicked also gives Wi-Fi the tethering arrays in that case.
			if(adapter.getItem(9).state == 1 && nextState == 1) {
				nextState = 2;
			}
		} else if (position == 5)  {
			// On API levels above 21, sound state 3 is skipped by wrapping to 0. The volume tile
			// is then enabled only for sound states other than 2 and 3, which is the same rule
			// onCreate uses.
			if(Build.VERSION.SDK_INT > 21 && nextState == 3) {
				nextState = 0;
			}
			adapter.getItem(6).enabled = (nextState != 2 && nextState != 3 );
		} else if( position == 6 ) {
			// Volume's enabled flag is recomputed from the current sound state, not from
			// nextState.
			adapter.getItem(position).enabled =
					!(adapter.getItem(5).state 	== 2 ||
					adapter.getItem(5).state 	== 3);
		} else if (position == 9) {
			// Mirror of the Wi-Fi rule: while Wi-Fi is at state 1, hotspot states 1 and 2 both
			// become 2.
			if(adapter.getItem(1).state == 1 && (nextState == 1 ||nextState == 2)) {
				nextState = 2;
			}
		} else if (position == 7) {
		    // With elevated access airplane mode skips state 1. Otherwise turning it to 1 disables
		    // the hotspot tile, and leaving 1 re-enables it only when the same checks as in onCreate()
		    // pass.
		    if(SettingsStore.settings.hasElevatedAccess() && nextState == 1) {
		        nextState = 2;
		    } else {
		        if (nextState == 1) {
		            adapter.getItem(9).enabled = false;		                
		        }else if(WifiStateReceiver.isWifiAvailable() && (Build.VERSION.SDK_INT >= 19) && SureLockUtils.isPhoneDevice(SettingsStore.settings.context, false)) {
		            adapter.getItem(9).enabled = true;
	            } 
		      
		    }
		}
	    // The state is written back only to the in-memory item; UserPrefs are untouched until
	    // applySetting runs.
	    adapter.getItem(position).state = nextState;
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * One tile: its label, its current state as an index into the tile's choice arrays, and
	 * whether the device supports it. The state is read from storage at construction through
	 * loadSettingState, so the fragment must be attached to an activity when an item is built.
	 */
	class PeripheralItem {
		String title;
		int state;
		boolean enabled;
		public PeripheralItem(String title,int position, boolean enabled) {
			this.title = title;
			state = loadSettingState(position);
			
			this.enabled = enabled;
		}
	}
	
	class ItemViewHolder {
		TextView titleView;
		TextView summaryView;
		ImageView iconView;
		
		/**
		 * Enabled tiles are coloured by state: 0 gets the don't-care colour, 1 the on colour, and
		 * anything else the off colour. The camera is the exception, where state 1 takes the off
		 * colour to match its red icon. Disabled tiles show the disabled text, the state -1 icon
		 * and the disable colour, whatever their state.
		 */
		void bind(PeripheralItem item, int position) {
		    titleView.setText(item.title);
		    int colorRes = -1;
		    if (item.enabled) {
		        if(item.state == 0) {
		            colorRes = R.color.color_dont_care;
		        } else if (item.state == 1) {
		            colorRes = R.color.color_on;
		            if (position == 0) {
		                colorRes =  R.color.color_off;    
		            }
		        } else {
		            colorRes = R.color.color_off;
		        }
		        iconView.setImageResource(getIconRes(position,item.state));
		        summaryView.setText(getValueText(position, item.state));
		    } else {
		        colorRes = R.color.color_disable;
		        summaryView.setText(R.string.disabled);
		        iconView.setImageResource(getIconRes(position, -1));
		    }
		        
		    titleView.setTextColor(getResources().getColor(colorRes));
		        
		    summaryView.setTextColor(getResources().getColor(colorRes));
			
		}	
	}
	
	class PeripheralAdapter extends ArrayAdapter<PeripheralItem> {
		List<PeripheralItem> items = new ArrayList<PeripheralItem>();
		
		public PeripheralAdapter(Context context, List<PeripheralItem> items) {
			super(context, 0, items);
			this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			// Rows are inflated only when no recycled view is given; the holder stored as the
			// view's tag lets reused rows skip the findViewById lookups.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				itemView = inflater.inflate(R.layout.qs_peripheral_grid_row, parent, false);
				ItemViewHolder holderItem = new ItemViewHolder();
				holderItem.titleView = (TextView) itemView.findViewById(R.id.tvTile);
				holderItem.summaryView = (TextView) itemView.findViewById(R.id.tvSummary);
				holderItem.iconView = (ImageView) itemView.findViewById(R.id.cbIcon);
				itemView.setTag(holderItem);
			}
			ItemViewHolder holder = (ItemViewHolder)itemView.getTag();
			holder.bind(getItem(position), position);
			return itemView;
		}
	}
	
	/**
	 * Maps a tile and state to its drawable, with -1 meaning the grey disabled icon; an unknown
	 * position returns 0.
	 */
	int getIconRes(int position, int state) {
		int res = 0;
		switch (position) {
		case 0: // camera
			if(state == -1) {
				res = R.drawable.grey_camera;
			} else if(state == 1) {
				res = R.drawable.red_camera;
			} else {
				res = R.drawable.blue_camera;
			}
		break;
		case 1:	// Wifi
			if(state == -1) {
				res = R.drawable.grey_wifi;
			} else if(state == 1) {
				res = R.drawable.green_wifi;
			} else if(state == 2) {
				res = R.drawable.red_wifi;
			} else {
				res = R.drawable.blue_wifi;
			}
		break;
		
		case 2: // Mobile Data
			if(state == -1) {
				res = R.drawable.grey_mobile_data;
			} else if(state == 1) {
				res = R.drawable.green_mobile_data;
			} else if(state == 2) {
				res = R.drawable.red_mobile_data;
			} else {
				res = R.drawable.blue_mobile_data;
			}
		break;
		
		case 3:  // GPS
			if(state == -1) {
				res = R.drawable.grey_gps;
			} else if(state == 1) {
				res = R.drawable.green_gps;
			} else if(state == 2) {
				res = R.drawable.red_gps;
			} else {
				res = R.drawable.blue_gps;
			}
		break;
		
		case 4: // Blue Tooth
			if(state == -1) {
				res = R.drawable.grey_bluethooth;
			} else if(state == 1) {
				res = R.drawable.green_bluethooth;
			} else if(state == 2) {
				res = R.drawable.red_bluethooth;
			} else {
				res = R.drawable.blue_bluethooth;
			}
			break;
		case 5: // Sound
			if(state == -1) {
				res = R.drawable.grey_sound;
			} else if(state == 1) {
				res = R.drawable.green_sound;
			} else if(state == 2 | state == 3) {
				// States 2 and 3 both give red_sound.
				res = (state == 2) ? R.drawable.red_sound : R.drawable.red_sound;
			} else {
				res = R.drawable.blue_sound;
			}
			break;
		case 6: // volume
			if(state == -1) {
				res = R.drawable.grey_volume;
			} else if(state == 1 || state == 2) {
				res = R.drawable.green_volume;
			} else if(state == 3) {
				res = R.drawable.red_volume;
			} else {
				res = R.drawable.blue_volume;
			}
			break;
		case 7: // Airplane
			if(state == -1) {
				res = R.drawable.grey_flight;
			} else if(state == 1) {
				res = R.drawable.green_flight ;
			} else if(state == 2) {
				res = R.drawable.red_flight;
			} else {
				res = R.drawable.blue_flight;
			}
			break;
		case 8: // Loudspeaker 
			// Here the checks are separate ifs rather than else-ifs, so a state outside -1 to 2
			// leaves res at 0.
			if(state == -1) {
				res = R.drawable.grey_loudspeaker;
			} if(state == 0) {
				res = R.drawable.blue_loudspeaker;
			 } if(state == 1) {
				res = R.drawable.green_loudspeaker;
			}  if(state == 2) {
				res = R.drawable.red_loudspeaker;
			}  
			break;
		case 9: // Tethering
			if(state == -1) {
				res = R.drawable.grey_wifi_hubspot;
			} else if(state == 1) {
				res = R.drawable.green_wifi_hubspot;
			} else if(state == 2) {
				res = R.drawable.red_wifi_hubspot;
			} else {
				res = R.drawable.blue_wifi_hubspot;
			}
			break;
		}
		return res;
	}
	
	void setupViews() {
		// Runs from onViewCreated and again after a configuration change re-inflates the layout,
		// so each time it attaches the same adapter and listeners to the new views.
		GridView gridView = (GridView) findView(R.id.gridViewPeripheral);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				// Recorded before the tap is handled so that onResume can later check the camera
				// tile.
				selectedIndex = position;
				onItemClicked(position);
			} 
            
        });
		gridView.setAdapter(adapter);
		findView(R.id.ibtBack).setOnClickListener(clickListener);
		findView(R.id.btNext).setOnClickListener(clickListener);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is built only while adapter is null, so an existing adapter keeps its edited
		// states instead of being reloaded.
		if(null == adapter) {
			// Volume is loaded before the items because the volume tile summary reads this field.
			volume = SettingsStore.getVolumeLevel();
			// Items must be added in id order 0 to 9, since each tile's list index is also its id
			// in every switch and getItem call.
			List<PeripheralItem> data = new ArrayList<PeripheralItem>();
			data.add(new PeripheralItem(getString(R.string.camera), 0, (Build.VERSION.SDK_INT >= 14)));
			data.add(new PeripheralItem(getString(R.string.wifi), 1, WifiStateReceiver.isWifiAvailable()));
			// Mobile data needs a phone device and, from API 21, either elevated access or
			// canModifyPhoneState().
			data.add(new PeripheralItem(getString(R.string.mobile_data), 2, SureLockUtils.isPhoneDevice(getActivity(), false) && (Build.VERSION.SDK_INT < 21 || SettingsStore.settings.hasElevatedAccess() || canModifyPhoneState())));
			// GPS also needs location to be available, and it is disabled on API 14 and 15.
			data.add(new PeripheralItem(getString(R.string.gps), 3, LocationReceiver.isLocationAvailable() && (Build.VERSION.SDK_INT < 14 || Build.VERSION.SDK_INT >= 16)));
			data.add(new PeripheralItem(getString(R.string.bluetooth), 4, BluetoothStateReceiver.isBluetoothSupported()));
			data.add(new PeripheralItem(getString(R.string.sound), 5, true));
			// Volume starts disabled when the stored sound mode is 2 or 3, matching
			// updateSetting's rule for position 5.
			data.add(new PeripheralItem(getString(R.string.volume), 6, ((UserPrefs.getSoundModeForDevice(getActivity(),UserPrefs.userId) != 2 && UserPrefs.getSoundModeForDevice(getActivity(),UserPrefs.userId) != 3))));
			data.add(new PeripheralItem(getString(R.string.aeroplane_mode), 7, AirplaneModeHelper.isAirplaneModeRestricted()));
			// Loudspeaker needs a phone device with a SIM present; when it is disabled for a
			// missing SIM, onItemClicked shows the sim_not_present toast.
			data.add(new PeripheralItem(getString(R.string.LoudspeakerMode), 8, SureLockUtils.isPhoneDevice(getActivity(), false) && (SureLockService.getTelephonyManager().getSimState() !=  TelephonyManager.SIM_STATE_ABSENT)));
			// Hotspot is disabled while airplane mode is stored as 1, and it needs Wi-Fi, API 19
			// or later and a phone device. updateSetting re-checks these last three when airplane
			// mode leaves state 1.
			data.add(new PeripheralItem(getString(R.string.wifi_hotspot), 9, (UserPrefs.getAirplaneMode(getActivity(),UserPrefs.userId) != 1 && WifiStateReceiver.isWifiAvailable()) && (Build.VERSION.SDK_INT >= 19) && SureLockUtils.isPhoneDevice(SettingsStore.settings.context, false)));
			adapter = new PeripheralAdapter(getActivity(), data);
		}
	}
	 /**
	  * Reads the stored state for a tile id. Volume has no stored state of its own and is 1 only
	  * when fixed volume is enabled; an unknown id gives 0.
	  */
	 int loadSettingState(int id) {
	        int ret = 0;
	        if (id == 0) {
	            ret = UserPrefs.getCameraState(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 1) {
	            ret =  UserPrefs.getWifiState(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 2) {
	            ret = UserPrefs.getMobileData(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 3) {
	            ret = UserPrefs.getGpsState(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 4) {
	            ret =  UserPrefs.getBluetoothState(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 5) {
	            ret =  UserPrefs.getSoundModeForDevice(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 6) {
	            if (SettingsStore.isFixedVolumeEnabled())
	                return 1;
	            ret = 0;
	        } else if (id == 7) {
	            return UserPrefs.getAirplaneMode(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 8) {
	            return UserPrefs.getLoudSpeakerStatus(getActivity(),
	                    UserPrefs.userId);
	        } else if (id == 9) {
	            return UserPrefs.getWifiTetheringState(getActivity(),
	                    UserPrefs.userId);
	        }
	        return ret;
	    }
		
	 /**
	  * Persists one tile's state and, for some tiles, calls a SureLockUtils step. Mobile data and
	  * loudspeaker are only stored, and camera state 1 asks for device admin again if it is
	  * missing.
	  */
	 void applySetting(int position, int value) {
		if(position == 0) {
			UserPrefs.setCameraState(getActivity(), UserPrefs.userId, value);
			if(value == 1) {
				if(!DeviceAdmin.isSupported())
					DeviceAdmin.requestAdminActivation(getActivity());
			}
		} else if(position == 1) {
			UserPrefs.setWifiState(getActivity(), UserPrefs.userId, value);
			SureLockUtils.applyWifiState();
		} else if (position == 2) {
			UserPrefs.setMobileData(getActivity(), UserPrefs.userId, value);
		} else if (position == 3) {
			UserPrefs.setGpsState(getActivity(), UserPrefs.userId, value);
			SureLockUtils.noOpStub();
		} else if (position == 4) {
			UserPrefs.setBluetoothState(getActivity(), UserPrefs.userId, value);
			SureLockUtils.applyBluetoothState();
		} else if (position == 5) {
			UserPrefs.setSoundMode(getActivity(), UserPrefs.userId, value);
			SureLockUtils.resetCachedSettings();
		} else if (position == 6) {
			// The volume level is saved before the flag, whether the flag is being turned on or
			// off.
			SettingsStore.setVolumeLevel(volume);
			SettingsStore.setFixedVolumeEnabled(value == 1 ? true: false);
			SureLockUtils.placeholder();
			SureLockUtils.noOpHook();
		} else if (position==7) {
		    UserPrefs.setAirplaneMode(getActivity(), UserPrefs.userId, value);
		    SureLockUtils.applyAirplaneModeState(getActivity());
		} else if(position==8) {
		    UserPrefs.setLoudSpeakerStatus(getActivity(), UserPrefs.userId, value);
		} else if(position==9) {
		    UserPrefs.setWifiTetheringState(getActivity(), UserPrefs.userId, value);
		    SureLockUtils.applyWifiTethering();
		}
	}
	
	protected void applyAllSettings() {
		// Relies on each list index equalling its tile id, because applySetting switches on
		// position.
		for( int i  = 0; i < adapter.getCount(); i ++) {
			applySetting(i, adapter.getItem(i).state);
		}
	}
	/**
	 * For an enabled tile, picks the label and return-value arrays and lets updateSetting cycle
	 * the state; volume is instead toggled directly between 0 and 1. Tapping a disabled tile only
	 * shows a toast, or does nothing.
	 */
	void onItemClicked(int position) {
		String[] array = null;
		String[] rarray = null;
		PeripheralItem item = adapter.getItem(position);
		if (item.enabled) {
			switch (position) {
			case 0: // Camera
				array = getResources().getStringArray(R.array.listCameraSettings);
				rarray = getResources().getStringArray(R.array.listReturnValue2);
			break;
			case 1:	// Wifi
				// While the hotspot is at state 1, Wi-Fi offers the tethering choices instead of
				// the normal ones.
				if(adapter.getItem(9).state != 1) {
					array = getResources().getStringArray(R.array.listWifiSettings);
					rarray = getResources().getStringArray(R.array.listReturnValue3);
				} else {
					array = getResources().getStringArray(R.array.listWifiTethering);
					rarray = getResources().getStringArray(R.array.listReturnWifiTetheringValue);
				}
			break;
			case 2: // Mobile Data
			case 3:  // GPS
			case 4: // Blue Tooth
				array = getResources().getStringArray(R.array.listWifiSettings);
				rarray = getResources().getStringArray(R.array.listReturnValue3);
			break;
			case 5: // Sound
				array = getResources().getStringArray(R.array.listSoundSettings);
				rarray = getResources().getStringArray(R.array.listReturnValue4);
			break;
			case 6: // volume
			    // Toggles 1 to 0 and anything else to 1. The volume dialog opens only when the
			    // result is 1, and this path returns before reaching updateSetting.
			    adapter.getItem(position).state  = 
			            adapter.getItem(position).state != 1 ? 1 : 0;
			    if (adapter.getItem(position).enabled && adapter.getItem(position).state == 1)
			        showDialog(VOLUME_DIALOG);
			    adapter.notifyDataSetChanged();
				return;
			case 7: // Airplane
                array = getResources().getStringArray(R.array.listWifiSettings);
                rarray = getResources().getStringArray(R.array.listReturnValue3);
                break;
			case 8: // Loudspeaker mode
                array = getResources().getStringArray(R.array.listLoudspeakerSettings);
                rarray = getResources().getStringArray(R.array.listLoudspeakerReturnValue);
                break;    
			case 9: // Tethering
			    if(adapter.getItem(1).state != 1) {
	                array = getResources().getStringArray(R.array.listWifiSettings);
	                rarray = getResources().getStringArray(R.array.listReturnValue3);
			    } else {
	                array = getResources().getStringArray(R.array.listWifiTethering);
	                rarray = getResources().getStringArray(R.array.listReturnWifiTetheringValue);
			    }
                break;
			}
		} else {
			// Messages for disabled tiles: loudspeaker gets the no-SIM toast when no SIM is
			// present, and volume gets the volume message. A hotspot that passes the device checks
			// shows the airplane message while airplane mode is at 1 and otherwise returns
			// silently. Everything else gets no_support.
			if (position == 8 && SureLockService.getTelephonyManager().getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				Toast.makeText(getActivity(), getString(R.string.sim_not_present), Toast.LENGTH_SHORT).show();
				return;
			} else if (position == 6) {
	            Toast.makeText(getActivity(), getString(R.string.volume_disabled), Toast.LENGTH_SHORT).show();
	            return;
            } else {
                if (position == 9 && WifiStateReceiver.isWifiAvailable() && Build.VERSION.SDK_INT >= 19
                        && SureLockUtils.isPhoneDevice(SettingsStore.settings.context, false)) {
                    if (adapter.getItem(7).state != 1) {
                        return;
                    }
                    Toast.makeText(getActivity(), getString(R.string.disableAirplaneLabel), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
			Toast.makeText(getActivity(), getString(R.string.no_support), Toast.LENGTH_SHORT).show();
			return;
		}
		// updateSetting runs only when both arrays were found and have equal length, since the
		// state wraps on the return array's length.
		if(array  != null && rarray != null && rarray.length == array.length) {
			updateSetting(position, item.title, array, rarray, item.state);
		}
	}

	/**
	 * True only with an agent version of at least 1.41 and either a system-signed flag equal to
	 * "true" in any case, or MODIFY_PHONE_STATE granted to this package. Any Throwable is logged
	 * and gives false.
	 */
	public boolean canModifyPhoneState() {
	    boolean returnValue = false;
        try {
            if (SureLockApplication.getAgent(getActivity()).getVersion() >= 1.41) {
                if (SureLockApplication.getAgent(getActivity()).getSystemSignedFlag()
                        .equalsIgnoreCase("true")
                        || getActivity()
                                .getPackageManager()
                                .checkPermission(
                                        "android.permission.MODIFY_PHONE_STATE",
                                        getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    returnValue = true;
                }
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        
        return returnValue;
    }
	
	/**
	 * Builds the volume dialog from a seek bar and a label. OK copies the chosen level into the
	 * outer volume field and refreshes the grid so the tile summary updates; Cancel changes
	 * nothing.
	 */
	public class VolumeDialogFragment extends DialogFragment {
        int dialogVolume = 10;
        int dialogId;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog toReturn = null;
            // Only VOLUME_DIALOG builds the volume dialog; any other id uses the default dialog.
            switch (dialogId) {
            case VOLUME_DIALOG:

                AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
                alt_bld.setTitle(com.zallaren.surelockwear.R.string.SetVolLevel);
                LinearLayout lay = new LinearLayout(getActivity());
                final TextView tv = new TextView(getActivity());
                SeekBar vol = new SeekBar(getActivity());
                lay.setOrientation(LinearLayout.VERTICAL);

                tv.setText("(Min Value is 10) " + volume + "%");
                tv.setPadding(10, 10, 10, 10);

                // The bar runs from 0 to 90 and is offset by 10, so volumes range from 10 to 100;
                // for example, volume 40 sets progress 30, and progress 30 maps back to 40.
                vol.setMax(100 - 10);
                vol.setProgress(volume - 10);
                vol.setPadding(10, 10, 10, 10);

                vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(
                            SeekBar seekBar) {

                    }

                    public void onStartTrackingTouch(
                            SeekBar seekBar) {

                    }

                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress, boolean fromUser) {
                        dialogVolume = progress + 10;
                        tv.setText("(Min Value is 10) "
                                + dialogVolume + "%");

                    }
                });

                lay.addView(vol);
                lay.addView(tv);
                alt_bld.setView(lay);

                alt_bld.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // Only the in-memory volume changes here; it reaches SettingsStore
                                // when applySetting runs for position 6.
                                volume = dialogVolume;
                                if(null != adapter) {
                                	adapter.notifyDataSetChanged();
                                }
                            }

                        });
                alt_bld.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                            }

                        });

                AlertDialog alert = alt_bld.create();
                toReturn = alert;
                break;

            default:
                toReturn = super.onCreateDialog(savedInstanceState);
                break;
            }
            return toReturn;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // dialogId comes from the "id" argument; without arguments it stays 0, and the default
            // dialog is built.
            Bundle args = getArguments();
            if (args != null) {
                dialogId = args.getInt("id");
            }
        }
    }
	
	void showDialog(int id) {
        // The dialog is shown on the activity's support fragment manager under the tag "dialog".
        DialogFragment df = createVolumeDialog(id);
        df.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    // The top-level VolumeDialogFragment: a shown dialog fragment must not be an inner (non-static) class.
    com.zallaren.surelockwear.quicksettings.VolumeDialogFragment createVolumeDialog(int id) {
        com.zallaren.surelockwear.quicksettings.VolumeDialogFragment df = new com.zallaren.surelockwear.quicksettings.VolumeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        df.setArguments(args);
        // Setting this fragment as the target, with id as the request code, lets the dialog reach
        // back to it.
        df.setTargetFragment(this, id);
        return df;
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // The root is cleared and the layout re-inflated into it, then setupViews rebinds the grid
        // to the existing adapter so tile states survive the change.
        ViewGroup vg = (ViewGroup)getView();
        vg.removeAllViewsInLayout();        
        LayoutInflater.from(getActivity()).inflate(R.layout.qs_peripheral_settings, vg);
        setupViews();
    }
    
}
