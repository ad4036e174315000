/*
 * Turns a user id, a path type and extra segments into a directory path and creates it through
 * FileUtils.createDirs, skipping empty parts. For example, ("42", eUpdate, "apk") gives
 * <card>/mitu/42/update/apk/, while eDownLoadRootPath adds no segment.
 */
package com.rendalio.station.framework.common;

import java.util.ArrayList;
import java.util.List;

public class PathHelper {

	public static enum PathType {
		eDownLoadRootPath, eUpdate, eHeadImage
	};

	public static String buildPath(String userId, PathType type, String ...extras) {
		List<String> pathList = new ArrayList<String>();

		String typePath = "";
		switch (type) {
		case eDownLoadRootPath: {
			typePath = "";
		}
			break;
		case eUpdate: {
			typePath = "update";
		}
			break;
		case eHeadImage: {
			typePath = "headImage";
		}
			break;
		default:
			break;
		}
		if (userId.length() > 0)
			pathList.add(userId);

		if (typePath.length() > 0)
			pathList.add(typePath);

		for (int i=0; i<extras.length; i++)
		{
			if(extras[i].length() > 0)
				pathList.add(extras[i]);
		}

		String[] pathArray = new String[pathList.size()];
		pathList.toArray(pathArray);

		return FileUtils.createDirs(pathArray);
	}
}
