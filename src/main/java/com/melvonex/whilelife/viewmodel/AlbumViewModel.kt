/*
 * Holds localized strings for the album screen title, the filter tabs and the import prompts. Each
 * string is looked up by key from Bailingual once, when the ViewModel is constructed.
 */
package com.melvonex.whilelife.viewmodel

import com.melvonex.whilelife.bailing.Bailingual

class AlbumViewModel : BaseViewModel() {
    companion object {
    }

    private val titleName = Bailingual.localizedString("Album_TitleName")
    private val allLabel = Bailingual.localizedString("Album_All")
    private val pictureLabel = Bailingual.localizedString("Album_Picture")
    private val videoLabel = Bailingual.localizedString("Album_Video")

    private val importNumTips = Bailingual.localizedString("Album_Src_Import_Num_Tips")
    private val importHint = Bailingual.localizedString("Album_Src_Import_Hint")
    private val importAction = Bailingual.localizedString("Album_Src_Import_Action")

}
