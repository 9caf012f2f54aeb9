/*
 * Reads a merge push message's JSON payload into a path list, a value list and an extend id, and
 * for any other operation all three stay null. The constructor lets the base class take the raw
 * data first, so the inherited data and operation fields are set before parsePushMsg reads them.
 * Callers then use the getters, and getValidValue gives the first kept value.
 */
package com.zenbefen.android.preview.common;

import android.text.TextUtils;

import com.dingdone.base.utils.DDJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Push message that, for merge operations, carries a path list, a value list and an extend id.
 */
public class PreviewPushMsgV1 extends PreviewPushMessage {
	private List<String> path;
    private List<String> value;
    private String extend_id;
    
	public PreviewPushMsgV1(String data) {
		super(data);
		parsePushMsg();
	}
	
	@Override
	public void parsePushMsg() {
		if (operation.equals(OPERATION.MERGE.getOperation())) {
			String subArgStr = DDJsonUtils.parseJsonBykey(data, "path");
			if (!TextUtils.isEmpty(subArgStr)) {
				List<String> pathList = DDJsonUtils.parseList(subArgStr, String.class);
				if(pathList != null) {
					setPathList(pathList);
				}
			}

			subArgStr = DDJsonUtils.parseJsonBykey(data, "value");
			// The literal text "null", in any letter case, counts as absent, so the value list
			// stays null rather than holding that word.
			if (subArgStr != null && !subArgStr.equalsIgnoreCase("null")) {
				try {
					JSONArray jsonArray = new JSONArray(subArgStr);
					// An empty array leaves the value list null. If every entry is dropped, the
					// list is empty instead, and getValidValue returns null in both cases. For
					// ["", "red", "null"] only "red" is kept.
					if (jsonArray != null && jsonArray.length() > 0) {
						List<String> varList = new ArrayList<String>(jsonArray.length());
						for (int i = 0; i < jsonArray.length(); i++) {
							String tmpVar = jsonArray.getString(i);
							if (!TextUtils.isEmpty(tmpVar) && !tmpVar.equalsIgnoreCase("null")) {
								varList.add(tmpVar);
							}
						}

						setValueList(varList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Not a JSON array: keep the raw value as the only entry
					List<String> varList = new ArrayList<String>(1);
					varList.add(subArgStr);
					setValueList(varList);
				}
			}

            extend_id = DDJsonUtils.parseJsonBykey(data, "extend_id");
		}
	}

    public String getExtendId() {
        return extend_id;
    }

	public void setPathList(List<String> list) {
		this.path = list;
	}
	
	public List<String> getPathList() {
		return path;
	}
	
	public void setValueList(List<String> list) {
		this.value = list;
	}
	
	public List<String> getValueList() {
		return value;
	}

	public String getValidValue() {
		if (value == null || value.size() <= 0) {
			return null;
		}

		return value.get(0);
	}
}
