/*
 * Stand-in for XUpdate 2.0-2.1's IUpdatePrompter (com.xuexiang.xupdate.proxy.IUpdatePrompter), which no registry
 * serves. The app's prompter (utils/CustomUpdatePrompter) is told of a newer version.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdatePrompter {
    void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity);
}
