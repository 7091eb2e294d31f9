/*
 * Stand-in for XUpdate 2.0-2.1's PromptEntity (com.xuexiang.xupdate.entity.PromptEntity), which no registry serves.
 * How the prompt should look: whether it offers to go on downloading in the background.
 */
package com.xuexiang.xupdate.entity;

public class PromptEntity {
    private final boolean supportBackgroundUpdate;

    public PromptEntity(boolean supportBackgroundUpdate) {
        this.supportBackgroundUpdate = supportBackgroundUpdate;
    }

    public boolean isSupportBackgroundUpdate() {
        return supportBackgroundUpdate;
    }
}
