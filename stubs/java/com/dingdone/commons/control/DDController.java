// Stand-in for the maker's SDK: the renderer's screens (main UI, module screens, welcome, guide), shown as plain text (com.dingdone.commons.control).
package com.dingdone.commons.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dingdone.app.mainui1.MoreFragment1;
import com.dingdone.base.context.DDApplication;
import com.dingdone.base.utils.DDFileUtils;
import com.dingdone.base.utils.DDJsonUtils;
import com.dingdone.base.utils.DDStorageUtils;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.commons.config.DDComponentCfg;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDListConfig;
import com.dingdone.commons.config.DDModule;
import com.dingdone.commons.interfaces.DDHomeEvent;
import com.dingdone.commons.v2.config.DDComponentConfig;
import com.dingdone.commons.v3.controller.DDComponentController;

import java.io.File;
import java.util.List;

public class DDController {

    /**
     * The main UI activity for a theme; every named theme is shown by the one stand-in.
     */
    public static String getMainUIClass(String mainui) {
        return TextUtils.isEmpty(mainui) ? null : MainUIActivity.class.getName();
    }

    /**
     * A built-in module screen (weather, aboutus); the caller sets its arguments.
     */
    public static Fragment getModuleByName(String ui) {
        return new ModuleFragment();
    }

    public static Fragment getModuleFragment(Context context, DDModule module, DDComponentConfig componentConfig) {
        Fragment fragment = new ModuleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("module", module);
        bundle.putSerializable("component", componentConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 读取预览配置文件（如 module_<id>_style、视图id），没有时为 null */
    private static String readPreviewConfig(String name) {
        File file = DDStorageUtils.getPreviewConfigFile(false, name, DDApplication.sGUID);
        StringBuilder text = DDFileUtils.readFile(file.getAbsolutePath());
        return text == null ? null : text.toString();
    }

    public static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setPadding(20, 20, 20, 20);
        view.setText(text);
        return view;
    }

    /** 模块按钮：点击后在主界面（DDHomeEvent）切换到该模块 */
    public static Button moduleButton(final Context context, final DDModule module) {
        Button button = new Button(context);
        button.setText(module.name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DDHomeEvent) context).switchModule(module);
            }
        });
        return button;
    }

    /**
     * Keeps the renderer's screens in the app's activity list, so the preview finds the top one.
     */
    public static class StandInActivity extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DDUIApplication.getUIApp().addActivity(this);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            DDUIApplication.getUIApp().removeActivity(this);
        }

        /** 显示预览资源目录中的图片，没有该文件时返回 false */
        protected boolean addImage(LinearLayout root, String fileName) {
            File file = DDStorageUtils.getPreviewResFile(false, fileName, DDApplication.sGUID);
            if (!file.exists()) {
                return false;
            }
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            root.addView(image);
            return true;
        }
    }

    /**
     * 主界面：应用、菜单配置，主界面模块按钮与“更多”，下方显示选中的模块
     */
    public static class MainUIActivity extends StandInActivity implements DDHomeEvent {
        private int containerId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            String appName = DDConfig.appConfig != null && DDConfig.appConfig.appInfo != null ? DDConfig.appConfig.appInfo.name : "";
            root.addView(newText(this, "应用：" + appName + "\n" + DDConfig.getMainUIName() + "\n菜单：" + DDJsonUtils.toJson(DDConfig.menu)));

            LinearLayout tabs = new LinearLayout(this);
            List<DDModule> modules = DDConfig.getMainShowModuleList(DDConfig.moduleList);
            for (final DDModule module : modules) {
                tabs.addView(moduleButton(this, module));
            }
            DDModule more = new DDModule();
            more.id = "0";
            more.uiType = "more";
            more.name = "更多";
            tabs.addView(moduleButton(this, more));
            HorizontalScrollView tabScroll = new HorizontalScrollView(this);
            tabScroll.addView(tabs);
            root.addView(tabScroll);

            FrameLayout container = new FrameLayout(this);
            containerId = View.generateViewId();
            container.setId(containerId);
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            if (savedInstanceState == null) {
                switchModule(modules.isEmpty() ? more : modules.get(0));
            }
        }

        @Override
        public void switchModule(DDModule module) {
            Fragment fragment;
            if ("more".equalsIgnoreCase(module.uiType)) {
                fragment = new MoreFragment1();
                Bundle bundle = new Bundle();
                bundle.putSerializable("module", module);
                fragment.setArguments(bundle);
            } else {
                fragment = getModuleFragment(this, module, DDConfig.getComponentConfig(module.id));
            }
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
        }

        @Override
        public void moduleLeftClick() {
            finish();
        }

        @Override
        public void moduleRightClick() {
        }
    }

    /**
     * 模块界面：模块名、类型、列表配置及各视图的最新样式；样式更新时刷新
     */
    public static class ModuleFragment extends Fragment implements Runnable {
        private TextView content;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            DDModule module = (DDModule) getArguments().getSerializable("module");
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout bar = new LinearLayout(getActivity());
            Button back = new Button(getActivity());
            back.setText("返回");
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DDHomeEvent) getActivity()).moduleLeftClick();
                }
            });
            bar.addView(back);
            bar.addView(newText(getActivity(), module.name));
            root.addView(bar);
            ScrollView scroll = new ScrollView(getActivity());
            content = newText(getActivity(), "");
            scroll.addView(content);
            root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            return root;
        }

        @Override
        public void onStart() {
            super.onStart();
            DDComponentController.addShownView(this);
            run();
        }

        @Override
        public void onStop() {
            super.onStop();
            DDComponentController.removeShownView(this);
        }

        /**
         * Shows the module's config as it is now.
         */
        @Override
        public void run() {
            Bundle args = getArguments();
            DDModule module = (DDModule) args.getSerializable("module");
            StringBuilder sb = new StringBuilder();
            sb.append("模块：").append(module.name).append("（id ").append(module.id).append("）\n");
            sb.append("类型：").append(module.uiType).append(" / ").append(module.ui).append('\n');
            if (args.containsKey("city")) {
                sb.append("城市：").append(args.getString("city")).append('\n');
            }
            DDComponentConfig component = (DDComponentConfig) args.getSerializable("component");
            if (component != null) {
                sb.append("组件配置：").append(component.name).append("（").append(component.id).append("）").append('\n');
            }
            String list = readPreviewConfig("module_" + module.id + "_style");
            sb.append("列表配置：\n").append(list == null ? "无" : list).append('\n');
            appendStyle(sb, module.view_id);
            DDListConfig listConfig = list == null ? null : DDJsonUtils.parseBean(list, DDListConfig.class);
            if (listConfig != null && listConfig.components != null) {
                for (DDComponentCfg cmp : listConfig.components) {
                    appendStyle(sb, cmp.view_id);
                }
            }
            content.setText(sb.toString());
        }

        private void appendStyle(StringBuilder sb, String viewId) {
            if (TextUtils.isEmpty(viewId)) {
                return;
            }
            String style = DDComponentController.getViewStyle(viewId);
            if (style == null) {
                style = readPreviewConfig(viewId);
            }
            sb.append("视图样式 ").append(viewId).append("：\n").append(style == null ? "无" : style).append('\n');
        }
    }

    /**
     * 启动页：启动页配置与 welcome_bg.png
     */
    public static class PreviewWelcomeActivity extends StandInActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(newText(this, "启动页：" + DDJsonUtils.toJson(DDConfig.appConfig == null ? null : DDConfig.appConfig.splash)));
            addImage(root, "welcome_bg.png");
            setContentView(root);
        }
    }

    /**
     * 引导页：引导页配置与 guide_1.png、guide_2.png…
     */
    public static class GuideActivity extends StandInActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(newText(this, "引导页：" + DDJsonUtils.toJson(DDConfig.appConfig == null ? null : DDConfig.appConfig.guide)));
            for (int i = 1; addImage(root, "guide_" + i + ".png"); i++) {
            }
            ScrollView scroll = new ScrollView(this);
            scroll.addView(root);
            setContentView(scroll);
        }
    }
}
