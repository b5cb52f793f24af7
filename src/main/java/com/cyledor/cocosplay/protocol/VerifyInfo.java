/*
 * Holds the verify settings as integers and exposes them as booleans, where exactly 1 means true
 * and any other value means false.
 */
package com.cyledor.cocosplay.protocol;

/**
 * 配置protocol中verify节点实体，包含compatible，visible，maintaining，maintainingPrompt四个字段
 */
public final class VerifyInfo {

    /**
     * If no setter is called, the defaults report compatible, visible and not in maintenance.
     */
    private int compatible = 1; // 是否通过版本验证，0-不通过，1-通过
    private int visible = 1; // 是否显示，1代表显示，0代表不显示，默认显示
    private int maintaining = 0; // 是否进入维护界面，1代表进入。默认0。
    /**
     * Stays null until setMaintainingPrompt is called.
     */
    private String maintainingPrompt; // 维护结束前的提示语
    
    public String getMaintainingPrompt() {
        return maintainingPrompt;
    }

    public boolean isCompatible() {
        // Only exactly 1 counts as true, so setCompatible(2) makes isCompatible return false; the
        // same rule applies to isMaintaining and isVisible.
        return compatible == 1 ? true : false;
    }

    public boolean isMaintaining() {
        return maintaining == 1 ? true : false;
    }

    public boolean isVisible() {
        return visible == 1 ? true : false;
    }

    public void setCompatible(int compatible) {
        this.compatible = compatible;
    }

    public void setMaintaining(int maintaining) {
        this.maintaining = maintaining;
    }

    public void setMaintainingPrompt(String maintainingPrompt) {
        this.maintainingPrompt = maintainingPrompt;
    }
    public void setVisible(int visible) {
        this.visible = visible;
    }
}
