// Stand-in for the H5 container (Nebula, host program, not served): a node of the container's tree
// (service, session, page) that events target.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
