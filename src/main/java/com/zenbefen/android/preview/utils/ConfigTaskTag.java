/*
 * Holds a configuration task's kind plus the ids of its target, root view and view. The kind is
 * fixed at construction, while the three ids can be changed through setters.
 */
package com.zenbefen.android.preview.utils;

public class ConfigTaskTag {
	private TYPE type;
	private String target;
	private String rootView;
	private String viewId;

	/**
	 * 任务类型
	 * <p/>
	 * <ol> <li><tt>SYSTEM</tt> - 全局配置</li> <li><tt>MODULE</tt> - 模块配置</li> <li><tt>VIEW</tt> - 视图配置</li> </ol>
	 */
	enum TYPE {
		/**
		 * getValue ranks the kinds in declaration order, from -1 for NONE up to 2 for VIEW.
		 */
		NONE("none", -1), SYSTEM("system", 0), MODULE("module", 1), VIEW("view", 2);

		private String key;
		private int value;

		private TYPE(String key, int value) {
			this.key = key;
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Leaves target, root view and view id null, while the three-argument form leaves only the
	 * view id null.
	 */
	public ConfigTaskTag(TYPE type) {
		this.type = type;
	}

	public ConfigTaskTag(TYPE type, String target, String rootView) {
		this(type, target, rootView, null);
	}

	public ConfigTaskTag(TYPE type, String target, String rootView, String viewId) {
		this.type = type;
		this.target = target;
		this.rootView = rootView;
		this.viewId = viewId;
	}

	public TYPE getType() {
		return type;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTarget() {
		return target;
	}

	public void setRootView(String rootView) {
		this.rootView = rootView;
	}

	public String getRootView() {
		return rootView;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getViewId() {
		return viewId;
	}
}
