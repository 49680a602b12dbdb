package com.jalnoren.net.results;

import com.ralbetec.jalnoren.network.BaseResponse;

/**
 * The server's common answer (code, message, data) for the kit's own interfaces.
 */
public class ServerResult<T> extends BaseResponse<T> {
}
