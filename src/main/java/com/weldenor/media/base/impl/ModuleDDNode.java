package com.weldenor.media.base.impl;

import com.weldenor.media.base.ModuleNode;

/**
 * 视频节点：OutDataVideo 进，OutDataVideo 出
 */
public class ModuleDDNode extends ModuleNode<OutDataVideo, OutDataVideo> {
}
