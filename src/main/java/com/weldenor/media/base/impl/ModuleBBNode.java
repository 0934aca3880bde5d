package com.weldenor.media.base.impl;

import com.weldenor.media.base.ModuleNode;

/**
 * 接收数据节点：InputBufferData 进，InputBufferData 出
 */
public class ModuleBBNode extends ModuleNode<InputBufferData, InputBufferData> {
}
