/*
 * Nested file listing: a list of results, each tied to a refId and refType, and each holding its
 * own list of files with names, URLs and size.
 */
package com.jallatro.order.module.apply.model;

import java.util.List;

public class MeetingFileInfo {

	public List<ResultListinfo> resultList;

	public static class ResultListinfo {
		public String refId;
		public String refType;
		public List<FileListinfo> fileList;

		public static class FileListinfo {
			public String fileId;
			public String fileName;
			public String fileUrl;
			/**
			 * A long, so sizes above the int range fit.
			 */
			public long fileSize;
			/**
			 * A file carries its own refId and refType as well as the result it sits under.
			 */
			public String refId;
			public String refType;
			public String organId;
			public String groupOrganId;
			public String createBy;
			public String reqFileUrl;
			public String narrowFileUrl;
		}
	}
}
