package com.example.runtianlife.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Local-service category tree: the whole reply of "getCategory", parsed by fastjson (which fills it
 * through the setters).
 */
public class BnediServiceBean {
	private String errorCode;
	private String msg;
	private List<InfoBean> info;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<InfoBean> getInfo() {
		return info;
	}

	public void setInfo(List<InfoBean> info) {
		this.info = info;
	}

	/**
	 * A top category (pid, pname) with its child categories. Passed in Intents as "data".
	 */
	public static class InfoBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pid;
		private String pname;
		private List<childBean> childClass;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getPname() {
			return pname;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		public List<childBean> getChildClass() {
			return childClass;
		}

		public void setChildClass(List<childBean> childClass) {
			this.childClass = childClass;
		}

		/**
		 * A child category (cid, cname); isselect is only the state of the filter screens.
		 */
		public static class childBean implements Serializable {
			private static final long serialVersionUID = 1L;
			private String cid;
			private String cname;
			private boolean isselect;

			public String getCid() {
				return cid;
			}

			public void setCid(String cid) {
				this.cid = cid;
			}

			public String getCname() {
				return cname;
			}

			public void setCname(String cname) {
				this.cname = cname;
			}

			public boolean getIsselect() {
				return isselect;
			}

			public void setIsselect(boolean isselect) {
				this.isselect = isselect;
			}
		}
	}
}
