/*
 * Declares an empty class with no members or behaviour.
 */
package com.norrarel.paopao.framework.net

class ResponseTransformer {
}
