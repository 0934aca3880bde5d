package com.weldenor.media.base.impl;

import com.weldenor.media.base.ModuleNode;

/**
 * 音频节点：OutDataAudio 进，OutDataAudio 出
 */
public class ModuleAANode extends ModuleNode<OutDataAudio, OutDataAudio> {
}
