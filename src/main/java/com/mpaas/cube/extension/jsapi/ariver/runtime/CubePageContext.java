package com.mpaas.cube.extension.jsapi.ariver.runtime;

import com.alibaba.ariver.app.api.PageContext;

/**
 * The page context of a card's mock page; a card has no page UI of its own.
 */
public class CubePageContext implements PageContext {
}
