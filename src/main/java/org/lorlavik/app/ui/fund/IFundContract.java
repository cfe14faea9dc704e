/*
 * Contract between the fund pages and FundPresenter: each page interface receives one fetched
 * payload, and IPresenter lists the four fetches that feed them.
 */
package org.lorlavik.app.ui.fund;

import java.util.List;

import org.lorlavik.app.bean.BaseIntroduce;
import org.lorlavik.app.bean.BaseOrganizationInfo;
import org.lorlavik.app.bean.BasePartnerInfo;
import org.lorlavik.app.bean.BaseQualificationInfo;

public interface IFundContract {
    interface IBaseIntroduce {
        void setBaseIntroduce(BaseIntroduce.BaseIntroduceinfo baseIntroduceinfo);
    }

    interface IBaseQualification {
        void setBaseQualification(List<BaseQualificationInfo.BaseQualification> baseQualificationList);
    }

    interface IBaseOrganization {
        void setBaseOrganization(BaseOrganizationInfo.BaseOrganization baseOrganization);
    }

    interface IBasePartner {
        void setBasePartner(List<BasePartnerInfo.BasePartner> basePartnerList);
    }

    /**
     * Each fetch pairs with one page interface above and delivers only if the presenter was built
     * from that interface.
     */
    interface IPresenter {
        void getBaseIntroduce();

        void getBaseQualification();

        void getBaseOrganization();

        void getBasePartner();
    }
}
