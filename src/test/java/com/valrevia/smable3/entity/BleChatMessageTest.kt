/*
 * Encodes a group chat message to bytes and decodes it into a fresh instance, checking that the
 * content and the group chat type survive.
 */
package com.valrevia.smable3.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BleChatMessageTest {
    @Test
    fun groupChatIsToldApartFromOneToOneChatAfterEncoding() {
        val sent = BleChatMessage(mType = BleChatMessage.TYPE_WECHAT, mChatType = BleChatMessage.CONTACT_TYPE_GROUP,
            mFromUserId = "g1", mFromUserName = "Family", mTime = 1_700_000_000_000, mContent = "hi")
        // A blank message gets the sent bytes and decodes them, so nothing is shared with the sent
        // object except the encoding.
        val received = BleChatMessage().apply { mBytes = sent.toByteArray(); decode() }
        assertEquals("hi", received.mContent)
        assertEquals(BleChatMessage.CONTACT_TYPE_GROUP, received.mChatType)
        assertNotEquals(BleChatMessage.CONTACT_TYPE_USER, received.mChatType)
    }
}
