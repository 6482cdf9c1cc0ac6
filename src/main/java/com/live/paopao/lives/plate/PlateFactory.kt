/*
 * Maps a PlateBean's type code to the Plate class that renders it, handing over the bean so the
 * plate can read param.
 */
package com.live.paopao.lives.plate

class PlateFactory : IFactory {
    override fun fabricate(plate: PlateBean): Plate {
        return when (plate.type) {
            PlateBean.TYPE_MYSTERY -> MysteryPlate(plate)
            PlateBean.TYPE_MONTH_RANK -> MonthRankPlate(plate)
            PlateBean.TYPE_WEEK_RANK -> WeekRankPlate(plate)
            PlateBean.TYPE_LIVE_LEVEL -> AnchorLevelPlate(plate)
            PlateBean.TYPE_USER_LEVEL -> UserLevelPlate(plate)
            PlateBean.TYPE_VIP -> VipPlate(plate)
            PlateBean.TYPE_GUARD -> GuardPlate(plate)
            PlateBean.TYPE_MANAGER -> ManagerPlate(plate)
            PlateBean.TYPE_FANS -> FansPlate(plate)
            else -> {
                EmptyPlate()
            }
        }
    }
}
